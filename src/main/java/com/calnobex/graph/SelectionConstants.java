package com.calnobex.graph;

import org.gephi.preview.api.PreviewProperties;

public class SelectionConstants {
    public static final String SELECTED_NODE_ID;
    public static final String DRAGGED_NODE_ID;
    public static final String SELECTED_EDGE_FROM_ID;
    public static final String SELECTED_EDGE_TO_ID;
    public static final String MARKED_NODE_ID;
    public static final String NODE_SELECTION_DROP_EDGE_SELECTION;
    public static final String NODE_SELECTION_DROP_NODE_MARKED;
    public static final String EDGE_SELECTION_DROP_NODE_SELECTION;


    private SelectionConstants() {
    }

    public static void installDefault(PreviewProperties properties) {
        properties.putValue(decodedStrings[1], true);
        properties.putValue(decodedStrings[9], true);

        properties.putValue(decodedStrings[0], false);
    }

    private static final String[] decodedStrings;
    static {
        // Unpacks the length-prefixed, XOR-encoded strings stored in two packed literals.
        String[] strings = new String[11];
        int count = 0;
        String packed = "t_\u0002i.\u001dOwJ\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMj#_OpY\nv((t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cihVNtHMj#_OpY\nv(\u0015`H\u000f|%GOw\u0003\u0006}!V\u0004u_\u000cthZN(t_\u0002i.\u001dOwJ\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMj#_OpY\nv(\u000fw_\u0002~!VN=C\u000c}#\u001dCw\u000e~L\u0011r#W\u0004}B\u0007|hZN(t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cihVNtHMj#_OpY\nv(\u0010`H\u000f|%GOw\u0003\rv\"V\u0004zI%t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMt'AAvI";
        int packedLength = "t_\u0002i.\u001dOwJ\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMj#_OpY\nv((t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cihVNtHMj#_OpY\nv(\u0015`H\u000f|%GOw\u0003\u0006}!V\u0004u_\u000cthZN(t_\u0002i.\u001dOwJ\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMj#_OpY\nv(\u000fw_\u0002~!VN=C\u000c}#\u001dCw\u000e~L\u0011r#W\u0004}B\u0007|hZN(t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cihVNtHMj#_OpY\nv(\u0010`H\u000f|%GOw\u0003\rv\"V\u0004zI%t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMt'AAvI".length();
        char chunkLength = '(';
        int offset = -1;
        boolean secondPart = false;

        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();

            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 19;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 99;
                        break;
                    case 3:
                        key = 25;
                        break;
                    case 4:
                        key = 70;
                        break;
                    case 5:
                        key = 51;
                        break;
                    default:
                        key = 42;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);

            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }

            packed = "t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMt'AAvI\u0013`H\u000f|%GOw\u0003\u0006}!V\u0004gBMp\"";
            packedLength = "t_\u0002i.\u001dD|I\u000675VFvN\u0017p)]\u0004w_\u000cih]EwHMt'AAvI\u0013`H\u000f|%GOw\u0003\u0006}!V\u0004gBMp\"".length();
            chunkLength = '%';
            offset = -1;
            secondPart = true;
        }

        decodedStrings = strings;
        EDGE_SELECTION_DROP_NODE_SELECTION = strings[3];
        SELECTED_NODE_ID = strings[7];
        DRAGGED_NODE_ID = strings[4];
        SELECTED_EDGE_TO_ID = strings[10];
        NODE_SELECTION_DROP_NODE_MARKED = strings[8];
        SELECTED_EDGE_FROM_ID = strings[2];
        NODE_SELECTION_DROP_EDGE_SELECTION = strings[6];
        MARKED_NODE_ID = strings[5];
    }
}
