package com.calnobex.graph.properties;

import org.gephi.preview.api.PreviewProperties;

public class GraphPreviewConstants {
  private static final String[] propertyKeys = decodeKeys();

  public static final String NODE_SELECT_BORDER_COLOR = propertyKeys[1];
  public static final String NODE_SELECT_BORDER_WIDTH = propertyKeys[2];
  public static final String NODE_SELECT_BORDER_OUT_GAP_WIDTH = propertyKeys[0];
  public static final String NODE_PIN_WIDTH = propertyKeys[9];
  public static final String NODE_SELECT_PIN_WIDTH = propertyKeys[8];
  public static final String NODE_PIN_COLOR = propertyKeys[10];
  public static final String NODE_SELECT_BORDER_IN_GAP_WIDTH = propertyKeys[16];

  public static final String NODE_MARKED_BORDER_COLOR = propertyKeys[14];
  public static final String NODE_MARKED_BORDER_WIDTH = propertyKeys[5];
  public static final String NODE_MARKED_BORDER_OUT_GAP_WIDTH = propertyKeys[12];
  public static final String NODE_MARKED_BORDER_IN_GAP_WIDTH = propertyKeys[3];

  public static final String EDGE_SELECT_COLOR = propertyKeys[6];
  public static final String EDGE_SELECT_WIDTH_MULT = propertyKeys[13];
  public static final String EDGE_SELECT_ARRAY_WIDTH_MULT = propertyKeys[17];

  private static String[] decodeKeys() {
    final String[] keys = new String[18];
    final int next = decodeInto(keys, 0, "}&R^\nV\u000f\u007f,UO\nG\u0005a-SI\nJ\u001fggQZT\u000b\u001dz-BS\u0018}&R^\nV\u000f\u007f,UO\nG\u0005a-SI\nF\u0005\u007f&D\u0018}&R^\nV\u000f\u007f,UO\nG\u0005a-SI\nR\u0003w=^\u001f}&R^\nH\u000ba\"S_\nG\u0005a-SI\nL\u0004=.WK\nR\u0003w=^\u000bv-Q^\nF\u001fa?S_\u0018}&R^\nH\u000ba\"S_\nG\u0005a-SI\nR\u0003w=^\u0011v-Q^\nV\u000f\u007f,UO\nF\u0005\u007f&D\u0016v-Q^\nV\u000f\u007f,UO\nR\u0003w=^\u0015IP\u0006g\u0015}&R^\nV\u000f\u007f,UO\nU\u0003}gAR@Q\u0002\u000e}&R^\nU\u0003}gAR@Q\u0002\u000e}&R^\nU\u0003}gUTHJ\u0018\u001a}&R^\nI\u000bq,Z\u0015TW\u0005c&DOMK\u000b\u007f\u001a_AA }&R^\nH\u000ba\"S_\nG\u0005a-SI\nJ\u001fggQZT\u000b\u001dz-BS\u0016v-Q^\nV\u000f\u007f,UO\nR\u0003w=^\u0015IP\u0006g\u0018}&R^\nH\u000ba\"S_\nG\u0005a-SI\nF\u0005\u007f&D\nr;DTS\u000b\u0019z3S", 32);
    decodeInto(keys, next, "}&R^\nV\u000f\u007f,UO\nG\u0005a-SI\nL\u0004=.WK\nR\u0003w=^\u001cv-Q^\nV\u000f\u007f,UO\nD\u0018a(O\u0015SL\u000eg!\u0018VQI\u001e", 31);
    return keys;
  }

  // Splits the packed data into length-prefixed segments, removes their XOR mask
  // and stores them from the given index on; returns the next free index
  private static int decodeInto(final String[] keys, final int startIndex, final String data, final int firstLength) {
    final int[] mask = {19, 73, 54, 59, 36, 37, 106};
    int index = startIndex;
    int position = 0;
    int length = firstLength;
    while (true) {
      final char[] chars = data.substring(position, position + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
      }
      keys[index++] = new String(chars).intern();
      position += length;
      if (position >= data.length()) {
        return index;
      }
      length = data.charAt(position);
      position++;
    }
  }

  public static void installDefault(PreviewProperties properties) {
    properties.putValue(propertyKeys[4], false);
    properties.putValue(propertyKeys[15], 5.0f);
    properties.putValue(propertyKeys[11], true);
    properties.putValue(propertyKeys[7], 2.0f);
  }
}
