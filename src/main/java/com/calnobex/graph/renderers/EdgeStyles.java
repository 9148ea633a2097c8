package com.calnobex.graph.renderers;

import java.awt.Color;
import java.util.Objects;

import org.gephi.graph.api.Edge;
import org.gephi.preview.api.Item;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.plugin.items.EdgeItem;
import org.gephi.preview.types.DependantColor;

class EdgeStyles
{
   private static final String[] decodedStrings;

   // Decodes the XOR-masked table of property keys.
   static {
      String[] table = new String[9];
      int count = 0;
      String encoded = "s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0002ed\u0007~=L\nsb\u000e)~N\u000fc\u0015e\u0003kvX\u0017rrHbw\\\u00069p\u0014h~\u0015\ns\u0011s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0000xz\u0009u\u0016s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0014~r\u0012o=V\u0016{b\u0016s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0014~r\u0012o=V\u0016{b\u001cs\u0002`v\u0015\u0010rz\u0003dg\u0015\u0002ed\u0007~=L\nsb\u000e)~N\u000fc\u0011s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0000xz\u0009u";
      int encodedLength = "s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0002ed\u0007~=L\nsb\u000e)~N\u000fc\u0015e\u0003kvX\u0017rrHbw\\\u00069p\u0014h~\u0015\ns\u0011s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0000xz\u0009u\u0016s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0014~r\u0012o=V\u0016{b\u0016s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0014~r\u0012o=V\u0016{b\u001cs\u0002`v\u0015\u0010rz\u0003dg\u0015\u0002ed\u0007~=L\nsb\u000e)~N\u000fc\u0011s\u0002`v\u0015\u0010rz\u0003dg\u0015\u0000xz\u0009u"
              .length();
      char chunkLength = '\u001c';
      int offset = -1;
      chunks: while (true) {
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int pass = -1;
         while (true) {
            int currentPass = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int decoding;
            if (charCount <= 1) {
               decoding = 0;
            } else {
               decoding = 1;
            }
            while (true) {
               if (decoding != 0) {
                  if (limit <= position) {
                     String value = new String(buffer).intern();
                     switch (currentPass) {
                        case 0:
                           table[count++] = value;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              break;
                           }
                           decodedStrings = table;
                           break chunks;
                        default:
                           table[count++] = value;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              continue chunks;
                           }
                           encoded = "e\u0003kvX\u0017rrHbw\\\u00069b\u0009)z_\u0015e\u0003kvX\u0017rrHbw\\\u00069p\u0014h~\u0015\ns";
                           encodedLength = "e\u0003kvX\u0017rrHbw\\\u00069b\u0009)z_\u0015e\u0003kvX\u0017rrHbw\\\u00069p\u0014h~\u0015\ns"
                                   .length();
                           chunkLength = '\u0013';
                           offset = -1;
                           break;
                     }
                     offset++;
                     chunk = encoded.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }
                  decoding = 0;
                  continue;
               }
               char[] target = buffer;
               int targetIndex = position;
               while (true) {
                  char current = target[targetIndex];
                  int key;
                  switch (position % 7) {
                     case 0:
                        key = 22;
                        break;
                     case 1:
                        key = 102;
                        break;
                     case 2:
                        key = 7;
                        break;
                     case 3:
                        key = 19;
                        break;
                     case 4:
                        key = 59;
                        break;
                     case 5:
                        key = 99;
                        break;
                     default:
                        key = 23;
                        break;
                  }
                  target[targetIndex] = (char) (current ^ key);
                  position++;
                  if (limit != 0) {
                     decoding = 1;
                     break;
                  }
                  target = buffer;
                  targetIndex = limit;
               }
            }
         }
      }
   }
    
    static Color getEdgeColor(PreviewProperties properties, Item item) {
        return properties.hasProperty(decodedStrings[2])?(isSelectedEdge(properties, item)?((DependantColor)properties.getValue(decodedStrings[6])).getCustomColor():null):null;
    }

    static float getEdgeThickness(PreviewProperties properties, Item item) {
        return properties.hasProperty(decodedStrings[3])?(isSelectedEdge(properties, item)?properties.getFloatValue(decodedStrings[4]):1.0F):1.0F;
    }

    static float getEdgeScale(PreviewProperties properties, Item item) {
        return properties.hasProperty(decodedStrings[0])?(isSelectedEdge(properties, item)?properties.getFloatValue(decodedStrings[5]):1.0F):1.0F;
    }

    /**
     * Runs one draw of the item with the selected edge's colour, where there is one, and its weight
     * multiplied by the given multiplier; puts the item's own colour and weight back afterwards.
     */
    static void drawStyled(Item item, PreviewProperties properties, float weightMultiplier, Runnable draw) {
        Color color = item.getData(EdgeItem.COLOR);
        Double weight = item.getData(EdgeItem.WEIGHT);
        Color selectedColor = getEdgeColor(properties, item);
        if (selectedColor != null) {
            item.setData(EdgeItem.COLOR, selectedColor);
        }
        item.setData(EdgeItem.WEIGHT, weight * weightMultiplier);
        try {
            draw.run();
        } finally {
            item.setData(EdgeItem.COLOR, color);
            item.setData(EdgeItem.WEIGHT, weight);
        }
    }

    private static boolean isSelectedEdge(PreviewProperties properties, Item item) {
        if(properties.hasProperty(decodedStrings[1])) {
            Edge edge = (Edge)item.getSource();
            Object highlightedSourceId = properties.getValue(decodedStrings[8]);
            Object highlightedTargetId = properties.getValue(decodedStrings[7]);
            Object edgeSourceId = edge.getSource().getId();
            Object edgeTargetId = edge.getTarget().getId();
            return Objects.equals(edgeSourceId, highlightedSourceId) && Objects.equals(edgeTargetId, highlightedTargetId) || Objects.equals(edgeSourceId, highlightedTargetId) && Objects.equals(edgeTargetId, highlightedSourceId);
        } else {
            return false;
        }
    }
}
