package com.calnobex.graph.renderers;

import java.awt.Color;
import java.util.Objects;

import org.gephi.graph.api.Edge;
import org.gephi.preview.api.Item;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.types.DependantColor;

class EdgeStyles
{
   private static final String[] decodedStrings;

   // Decodes the XOR-masked table of property keys.
   static {
      String[] table = new String[9];
      int count = 0;
      String encoded = "";
      int encodedLength = ""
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
                           encoded = "";
                           encodedLength = ""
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
