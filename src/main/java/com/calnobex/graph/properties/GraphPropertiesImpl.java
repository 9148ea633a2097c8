package com.calnobex.graph.properties;

import com.calnobex.graph.view.RefreshLoop;

import java.awt.Color;
import java.awt.Font;

import org.gephi.preview.api.PreviewProperties;
import org.gephi.preview.types.DependantColor;
import org.gephi.preview.types.DependantOriginalColor;
import org.gephi.preview.types.EdgeColor;

public class GraphPropertiesImpl implements GraphProperties {


	private final PreviewProperties previewProperties;
	public static boolean controlFlag = false;
	private static final String[] PROPERTY_KEYS;

	// Decodes the preview property keys: each length-prefixed chunk is XORed with a 7-byte rolling key
	static {
		String[] keys = new String[30];
		int count = 0;
		String packed = "-Hq\u000b\u0000=\u0014!By@^#\u001a3Hg\u001aG?\u0014/t|\u0014K\u0011&Cr\u000b\u0000\"\u0010/Bv\u001a\u00002\u001a/Hg\u000e-Hq\u000b\u0000!\u001c-\u0009v\u0001B>\u0007\u0018-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u0000&\u001c'S}\u000b&Cr\u000b\u0000#\u0014'N`\u001d\u0015-Hq\u000b\u0000\"\u0010/Bv\u001a\u0000!\u001c-\u0009b\u0007J%\u001d\u0018-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u00002\u001a/Hg -Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u0000>\u00007\u0009r\u000f^\u007f\u0002*Ca\u0006\u001f-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u00008\u001bm@t\u001e\u0000&\u001c'S}\u000e-Hq\u000b\u0000!\u001c-\u0009b\u0007J%\u001d\u001f-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u00008\u001bm@t\u001e\u0000&\u001c'S}\u0011&Cr\u000b\u0000\"\u0010/Bv\u001a\u00002\u001a/Hg\u0017-Hq\u000b\u0000=\u0014!By@A$\u0001/N{\u000b\u0000\"\u001c9B\u0018-Hq\u000b\u0000=\u0014!By@A$\u0001/N{\u000b\u00002\u001a/Hg\u0018-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u0000&\u001c'S}\u001c&Cr\u000b\u0000\"\u0010/Bv\u001a\u00000\u00071Fl@Y8\u00117O;\u0003[=\u0001\u0010!Fv\u0005I#\u001a6IqCM>\u0019,U\u000f-Hq\u000b\u0000=\u0014!By@]9\u001a4\u0018-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u000f-Hq\u000b\u0000=\u0014!By@H>\u001b7\u0018-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u0016&Cr\u000b\u0000\"\u0010/Bv\u001a\u0000&\u001c'S}@C$\u00197\u0011-Hq\u000b\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u0018-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u0010-Hq\u000b\u0000=\u0014!By@M>\u0019,U\u0011-Hq\u000b\u00003\u001a1Cp\u001c\u0000&\u001c'S}\u001a-Hq\u000b\u0000=\u0014!By@A$\u0001/N{\u000b\u0000>\u0005\"D|\u001aW\n&Cr\u000b\u00002\u001a/Hg";
		int packedLength = "-Hq\u000b\u0000=\u0014!By@^#\u001a3Hg\u001aG?\u0014/t|\u0014K\u0011&Cr\u000b\u0000\"\u0010/Bv\u001a\u00002\u001a/Hg\u000e-Hq\u000b\u0000!\u001c-\u0009v\u0001B>\u0007\u0018-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u0000&\u001c'S}\u000b&Cr\u000b\u0000#\u0014'N`\u001d\u0015-Hq\u000b\u0000\"\u0010/Bv\u001a\u0000!\u001c-\u0009b\u0007J%\u001d\u0018-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u00002\u001a/Hg -Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u0000>\u00007\u0009r\u000f^\u007f\u0002*Ca\u0006\u001f-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u00008\u001bm@t\u001e\u0000&\u001c'S}\u000e-Hq\u000b\u0000!\u001c-\u0009b\u0007J%\u001d\u001f-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u00008\u001bm@t\u001e\u0000&\u001c'S}\u0011&Cr\u000b\u0000\"\u0010/Bv\u001a\u00002\u001a/Hg\u0017-Hq\u000b\u0000=\u0014!By@A$\u0001/N{\u000b\u0000\"\u001c9B\u0018-Hq\u000b\u0000=\u0014!By@A$\u0001/N{\u000b\u00002\u001a/Hg\u0018-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u0000&\u001c'S}\u001c&Cr\u000b\u0000\"\u0010/Bv\u001a\u00000\u00071Fl@Y8\u00117O;\u0003[=\u0001\u0010!Fv\u0005I#\u001a6IqCM>\u0019,U\u000f-Hq\u000b\u0000=\u0014!By@]9\u001a4\u0018-Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u000f-Hq\u000b\u0000=\u0014!By@H>\u001b7\u0018-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u0016&Cr\u000b\u0000\"\u0010/Bv\u001a\u0000&\u001c'S}@C$\u00197\u0011-Hq\u000b\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u0018-Hq\u000b\u0000<\u00141Lp\n\u00003\u001a1Cp\u001c\u00002\u001a/Hg\u0010-Hq\u000b\u0000=\u0014!By@M>\u0019,U\u0011-Hq\u000b\u00003\u001a1Cp\u001c\u0000&\u001c'S}\u001a-Hq\u000b\u0000=\u0014!By@A$\u0001/N{\u000b\u0000>\u0005\"D|\u001aW\n&Cr\u000b\u00002\u001a/Hg".length();
		int chunkLength = 26;
		int d = -1;
		decode:
		while (true) {
			d++;
			String buffer = packed.substring(d, d + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = buffer.toCharArray();
				int h = 0;
				// runs at least once, even for an empty chunk
				do {
					switch (h % 7) {
					case 0:
						chars[h] = (char) (chars[h] ^ 0x43);
						break;
					case 1:
						chars[h] = (char) (chars[h] ^ 0x27);
						break;
					case 2:
						chars[h] = (char) (chars[h] ^ 0x15);
						break;
					case 3:
						chars[h] = (char) (chars[h] ^ 0x6e);
						break;
					case 4:
						chars[h] = (char) (chars[h] ^ 0x2e);
						break;
					case 5:
						chars[h] = (char) (chars[h] ^ 0x51);
						break;
					default:
						chars[h] = (char) (chars[h] ^ 0x75);
						break;
					}
					h++;
				} while (h < chars.length);
				String decoded = new String(chars).intern();
				switch (stage) {
				case 0:
					keys[count++] = decoded;
					if ((d += chunkLength) < packedLength) {
						chunkLength = packed.charAt(d);
						break;
					}
					break decode;
				default:
					keys[count++] = decoded;
					if ((d += chunkLength) < packedLength) {
						chunkLength = packed.charAt(d);
						continue decode;
					}
					packed = "&Cr\u000b\u0000\"\u001d,P -Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u0000>\u00007\u0009r\u000f^\u007f\u0002*Ca\u0006";
					packedLength = "&Cr\u000b\u0000\"\u001d,P -Hq\u000b\u0000\"\u0010/Bv\u001a\u00003\u001a1Cp\u001c\u0000>\u00007\u0009r\u000f^\u007f\u0002*Ca\u0006".length();
					chunkLength = 9;
					d = -1;
					break;
				}
				d++;
				buffer = packed.substring(d, d + chunkLength);
				stage = 0;
			}
		}
		PROPERTY_KEYS = keys;
	}

	public GraphPropertiesImpl(PreviewProperties previewProperties) {
		this.previewProperties = previewProperties;
	}

	@Override
	public void setNodeLabelProportionalSize(boolean value) {
		this.previewProperties.putValue(PROPERTY_KEYS[0], value);
	}

	@Override
	public void setNodeLabelColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[24], new DependantOriginalColor(color));
	}

	@Override
	public void setNodeBorderWidth(float width) {
		this.previewProperties.putValue(PROPERTY_KEYS[25], width);	}

	@Override
	public void setNodeSelectBorderWidth(float width) {
		this.previewProperties.putValue(PROPERTY_KEYS[3], width);
	}

	@Override
	public void setNodeSelectUseNodeColor() {
		this.previewProperties.putValue(PROPERTY_KEYS[18], new DependantColor(DependantColor.Mode.PARENT));
	}

	@Override
	public void setNodeMarkedBorderWidth(float width) {
		this.previewProperties.putValue(PROPERTY_KEYS[14], width);
	}

	@Override
	public void setNodeMarkedUseNodeColor() {
		this.previewProperties.putValue(PROPERTY_KEYS[20], new DependantColor(DependantColor.Mode.PARENT));
	}

	@Override
	public void setNodeMarkedColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[23], new DependantColor(color));
	}

	@Override
	public void setNodePinColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[2], color);
	}

	@Override
	public void setNodePinWidth(float width) {
		this.previewProperties.putValue(PROPERTY_KEYS[9], width);	}

	@Override
	public void setNodeSelectPinWidth(float width) {
		this.previewProperties.putValue(PROPERTY_KEYS[5], width);
	}

	@Override
	public void setNodeLabelFont(Font font) {
		this.previewProperties.putValue(PROPERTY_KEYS[19], font);
	}

	@Override
	public void setShowNodeLabels(boolean show) {
		this.previewProperties.putValue(PROPERTY_KEYS[17], show);
	}

	@Override
	public void setEdgeOriginalColor() {
		boolean flag = controlFlag;
		this.previewProperties.putValue(PROPERTY_KEYS[27], new EdgeColor(EdgeColor.Mode.ORIGINAL));
		if (RefreshLoop.controlState != 0) {
			controlFlag = !flag;
		}
	}

	@Override
	public void setEdgeSelectedColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[11], new DependantColor(color));
	}

	@Override
	public void setEdgeSelectColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[1], new DependantColor(color));
	}

	@Override
	public void setEdgeSelectArrayWidthMultiplier(float value) {
		this.previewProperties.putValue(PROPERTY_KEYS[15], value);
	}

	@Override
	public void setEdgeSelectWidthMultiplier(float value) {
		this.previewProperties.putValue(PROPERTY_KEYS[21], value);
	}

	@Override
	public void setEdgeRadius(float value) {
		this.previewProperties.putValue(PROPERTY_KEYS[4], value);
	}

	@Override
	public void setShowEdges(boolean show) {
		this.previewProperties.putValue(PROPERTY_KEYS[28], show);
	}

	@Override
	public void setNodeBorderColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[22], new DependantColor(color));
	}

	@Override
	public void setNodeSelectBorderColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[6], new DependantColor(color));
	}

	@Override
	public void setNodeSelectBorderOutGap(float gap) {
		this.previewProperties.putValue(PROPERTY_KEYS[29], gap);
	}

	@Override
	public void setNodeSelectBorderInGap(float gap) {
		this.previewProperties.putValue(PROPERTY_KEYS[10], gap);
	}

	@Override
	public void setNodeMarkedBorderOutGap( float gap) {
		this.previewProperties.putValue(PROPERTY_KEYS[7], gap);
	}

	@Override
	public void setNodeMarkedBorderInGap(float gap) {
		this.previewProperties.putValue(PROPERTY_KEYS[8], gap);

	}

	@Override
	public void setNodeLabelOutlineColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[13], new DependantColor(color));
	}

	@Override
	public void setNodeLabelOutlineOpacity(float opacity) {
		this.previewProperties.putValue(PROPERTY_KEYS[26], opacity * 100);
	}

	@Override
	public void setNodeLabelOutlineSize(float outlineSize) {
		this.previewProperties.putValue(PROPERTY_KEYS[12], outlineSize);
	}

	@Override
	public void setBackgroundColor(Color color) {
		this.previewProperties.putValue(PROPERTY_KEYS[16], color);
	}
}
