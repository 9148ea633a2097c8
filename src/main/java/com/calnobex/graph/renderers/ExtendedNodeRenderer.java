package com.calnobex.graph.renderers;

import com.calnobex.graph.listeners.MouseListenerTemplate;
import com.calnobex.graph.view.RefreshLoop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.util.Objects;

import org.gephi.graph.api.Node;
import org.gephi.preview.api.G2DTarget;
import org.gephi.preview.api.Item;
import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.plugin.items.NodeItem;
import org.gephi.preview.plugin.renderers.NodeRenderer;
import org.gephi.preview.spi.ItemBuilder;
import org.gephi.preview.spi.MouseResponsiveRenderer;
import org.gephi.preview.spi.PreviewMouseListener;
import org.gephi.preview.spi.Renderer;
import org.gephi.preview.types.DependantColor;
import org.openide.util.lookup.ServiceProvider;

@ServiceProvider(service = Renderer.class, position = 300)
public class ExtendedNodeRenderer extends NodeRenderer implements MouseResponsiveRenderer
{
   static final String[] decodedStrings;

   // Decodes the XOR-masked table of property and data keys.
   static {
      String[] table = new String[28];
      int count = 0;
      String encoded = "\u000cO\u001c\u0015\u0012I\u0016w#tW\u0010C\u0011f#w[\u0012\u0008\u0005{isZ\u001f\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u0018\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#p[\u0018R\u001a\u000e\u0012I\u0016w#w[\u0012\u0008\u0011}ah@\u0010\u000fC\u001ewnsW\u0018\u0008\u001c}ib\u001c\u0015B\u001f\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u0011\u0012I\u0016w#e]\u000eB\u0017`#p[\u0018R\u001a\u001f\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u000e\u0011G\u0000yhc\u001c\u0012I\u0016w#nV\u000e\u0012I\u0016w#w[\u0012\u0008\u0011}ah@\u0015\u0012I\u0016w#wW\u000e\u0008\u001c}ib\u001c\u0013V\u0013qdsK\u000e\u0012I\u0016w#w[\u0012\u0008\u0005{isZ\u0011\u0012I\u0016w#e]\u000eB\u0017`#d]\u0010I\u0000 \u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z \u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z\u0018\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#p[\u0018R\u001a\u000e\u0011G\u0000yhc\u001c\u0012I\u0016w#nV \u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z";
      int encodedLength = "\u000cO\u001c\u0015\u0012I\u0016w#tW\u0010C\u0011f#w[\u0012\u0008\u0005{isZ\u001f\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u0018\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#p[\u0018R\u001a\u000e\u0012I\u0016w#w[\u0012\u0008\u0011}ah@\u0010\u000fC\u001ewnsW\u0018\u0008\u001c}ib\u001c\u0015B\u001f\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u0011\u0012I\u0016w#e]\u000eB\u0017`#p[\u0018R\u001a\u001f\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u000e\u0011G\u0000yhc\u001c\u0012I\u0016w#nV\u000e\u0012I\u0016w#w[\u0012\u0008\u0011}ah@\u0015\u0012I\u0016w#wW\u000e\u0008\u001c}ib\u001c\u0013V\u0013qdsK\u000e\u0012I\u0016w#w[\u0012\u0008\u0005{isZ\u0011\u0012I\u0016w#e]\u000eB\u0017`#d]\u0010I\u0000 \u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z \u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z\u0018\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#p[\u0018R\u001a\u000e\u0011G\u0000yhc\u001c\u0012I\u0016w#nV \u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z"
              .length();
      char chunkLength = '\u0003';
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
                           encoded = "\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#d]\u0010I\u0000\u0005\u001fI\u001e}\u007f\u000c\u0012I\u0016w#hB\u001dE\u001bft\u001f\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u0004\u000fO\u0008w \u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z\u0010\u000fC\u001ewnsW\u0018\u0008\u001c}ib\u001c\u0015B\u0018\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#d]\u0010I\u0000\u000c\u0012I\u0016w#hB\u001dE\u001bft";
                           encodedLength = "\u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#d]\u0010I\u0000\u0005\u001fI\u001e}\u007f\u000c\u0012I\u0016w#hB\u001dE\u001bft\u001f\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#n\\RA\u0013b#p[\u0018R\u001a\u0004\u000fO\u0008w \u0012I\u0016w#tW\u0010C\u0011f#e]\u000eB\u0017`#hG\u0008\u0008\u0015s})E\u0015B\u0006z\u0010\u000fC\u001ewnsW\u0018\u0008\u001c}ib\u001c\u0015B\u0018\u0012I\u0016w#jS\u000eM\u0017v#e]\u000eB\u0017`#d]\u0010I\u0000\u000c\u0012I\u0016w#hB\u001dE\u001bft"
                                   .length();
                           chunkLength = '\u0018';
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
                        key = 124;
                        break;
                     case 1:
                        key = 38;
                        break;
                     case 2:
                        key = 114;
                        break;
                     case 3:
                        key = 18;
                        break;
                     case 4:
                        key = 13;
                        break;
                     case 5:
                        key = 7;
                        break;
                     default:
                        key = 50;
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

   @Override  
   public void renderG2D( Item item, G2DTarget target, PreviewProperties properties) {
        boolean guard = ExtendedNodeBuilder.guardFlag;
        Float x = item.getData(NodeItem.X);
        Float y = item.getData(NodeItem.Y);
        Float size = item.getData(decodedStrings[23]);
        Color nodeColor = item.getData(decodedStrings[20]);
        boolean isSelected = false;
        Object nodeId = ((Node)item.getSource()).getId();
        if(properties.hasProperty(decodedStrings[25])) {
            isSelected = Objects.equals(properties.getValue(decodedStrings[5]), nodeId);
        }

        boolean isMarked = false;
        if(properties.hasProperty(decodedStrings[9])) {
            isMarked = Objects.equals(properties.getValue(decodedStrings[17]), nodeId);
        }

        DependantColor nodeBorderColorMode = properties.getValue(decodedStrings[13]);
        
        Color borderColor = nodeBorderColorMode.getColor(nodeColor);
        float nodeBorderSize = properties.getFloatValue(decodedStrings[7]);
        float alpha;
        if(properties.getBooleanValue(decodedStrings[11])) {
            alpha = nodeColor.getAlpha();
        } else {
            alpha = (int)(properties.getFloatValue(decodedStrings[21]) / 100.0F * 255.0F);
        }

        int alphaValue = (int)alpha;
        if(alphaValue < 0) {
            alphaValue = 0;
        }

        if(alphaValue > 255) {
            alphaValue = 255;
        }

        Graphics2D graphic2d = target.getGraphics();
        graphic2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        float left = x - size / 2.0F;
        float top = y - size / 2.0F;
        Ellipse2D.Float shape;
        shapeSelection: {
            float haloSize;
            if(isSelected) {
                haloSize = properties.hasProperty(decodedStrings[2])?properties.getFloatValue(decodedStrings[6]):0.0F;
                if(haloSize == 0.0F) {
                    shape = new Ellipse2D.Float(left, top, size, size);
                } else {
                    shape = new Ellipse2D.Float(left + haloSize, top + haloSize, size - 2.0F * haloSize, size - 2.0F * haloSize);
                }

                if(!guard) {
                    break shapeSelection;
                }
            }

            if(isMarked) {
                haloSize = properties.hasProperty(decodedStrings[22])?properties.getFloatValue(decodedStrings[8]):0.0F;
                if(haloSize == 0.0F) {
                    shape = new Ellipse2D.Float(left, top, size, size);
                } else {
                    shape = new Ellipse2D.Float(left + haloSize, top + haloSize, size - 2.0F * haloSize, size - 2.0F * haloSize);
                }

                if(!guard) {
                    break shapeSelection;
                }
            }

            shape = new Ellipse2D.Float(left, top, size, size);
        }

        float haloBorderSize;
        float haloMargin;
        Color haloColor;
        if(isMarked) {
            haloMargin = properties.hasProperty(decodedStrings[14])?properties.getFloatValue(decodedStrings[15]):0.0F;
            Ellipse2D.Float haloShape = haloMargin == 0.0F?shape:new Ellipse2D.Float(left - haloMargin, top - haloMargin, size + 2.0F * haloMargin, size + 2.0F * haloMargin);
            haloBorderSize = properties.getFloatValue(decodedStrings[16]);
            DependantColor haloColorMode = properties.getValue(decodedStrings[26]);
            haloColor = haloColorMode.getMode() == DependantColor.Mode.PARENT?nodeColor:haloColorMode.getColor(nodeColor);
            graphic2d.setColor(new Color(haloColor.getRed(), haloColor.getGreen(), haloColor.getBlue(), alphaValue));
            graphic2d.setStroke(new BasicStroke(haloBorderSize));
            graphic2d.draw(haloShape);
        }

        if(isSelected) {
            haloMargin = properties.hasProperty(decodedStrings[18])?properties.getFloatValue(decodedStrings[24]):0.0F;
            Ellipse2D.Float haloShape = haloMargin == 0.0F?shape:new Ellipse2D.Float(left - haloMargin, top - haloMargin, size + 2.0F * haloMargin, size + 2.0F * haloMargin);
            haloBorderSize = properties.getFloatValue(decodedStrings[3]);
            DependantColor haloColorMode = properties.getValue(decodedStrings[19]);
            haloColor = haloColorMode.getMode() == DependantColor.Mode.PARENT?nodeColor:haloColorMode.getColor(nodeColor);
            graphic2d.setColor(new Color(haloColor.getRed(), haloColor.getGreen(), haloColor.getBlue(), alphaValue));
            graphic2d.setStroke(new BasicStroke(haloBorderSize));
            graphic2d.draw(haloShape);
        }

        if(nodeBorderSize > 0.0F) {
            graphic2d.setColor(new Color(borderColor.getRed(), borderColor.getGreen(), borderColor.getBlue(), alphaValue));
            graphic2d.setStroke(new BasicStroke(nodeBorderSize));
            graphic2d.draw(shape);
        }

        Color shapeFillColor = new Color(nodeColor.getRed(), nodeColor.getGreen(), nodeColor.getBlue(), alphaValue);
        graphic2d.setColor(shapeFillColor);
        graphic2d.fill(shape);
        if(properties.hasProperty(decodedStrings[4]) && Boolean.TRUE.equals(item.getData(decodedStrings[0]))) {
            float pinX = item.getData(NodeItem.X);
            float pinY = item.getData(NodeItem.Y);
            float pinSize = isSelected?properties.getFloatValue(decodedStrings[1]):properties.getFloatValue(decodedStrings[12]);
            graphic2d.setColor(properties.getColorValue(decodedStrings[10]));
            graphic2d.fill(new Ellipse2D.Float(pinX - pinSize, pinY - pinSize, 2.0F * pinSize, 2.0F * pinSize));
        }

        if(RefreshLoop.guardCounter != 0) {
            ExtendedNodeBuilder.guardFlag = !guard;
        }

    }

    @Override  
    public boolean needsItemBuilder(ItemBuilder itemBuilder, PreviewProperties properties) {
        return itemBuilder instanceof ExtendedNodeBuilder && hasHalo(properties);
    }

    private boolean hasHalo(PreviewProperties properties) {
        return properties.getFloatValue(decodedStrings[27]) > 0.0F;
    }

    @Override  
    public boolean needsPreviewMouseListener(PreviewMouseListener listener) {
        return listener instanceof MouseListenerTemplate;
    }
}
