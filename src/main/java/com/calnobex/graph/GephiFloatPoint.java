package com.calnobex.graph;

/**
 * Provides float-valued coordinates.
 */
public class GephiFloatPoint {
    private final float posX;
    private final float posY;
    private static final String[] STRINGS;

    // Decodes the string table used by toString
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "N\u0012o\u0004TK*O";
        int encodedLength = "N\u0012o\u0004TK*O".length();
        char chunkLength = '\u0003';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 114;
                        break;
                    case 4:
                        key = 24;
                        break;
                    case 5:
                        key = 26;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            } while (++i < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    public GephiFloatPoint() {
        this(0f, 0f);
    }

    public GephiFloatPoint(GephiFloatPoint p) {
        this(p.posX, p.posY);
    }

    public GephiFloatPoint(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GephiFloatPoint)) return false;

        GephiFloatPoint that = (GephiFloatPoint) o;

        if (Float.compare(that.posX, posX) != 0) return false;
        return Float.compare(that.posY, posY) == 0;
    }

    @Override
    public int hashCode() {
        int result = (posX != +0.0f ? Float.floatToIntBits(posX) : 0);
        result = 31 * result + (posY != +0.0f ? Float.floatToIntBits(posY) : 0);
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + STRINGS[1] + posX + STRINGS[0] + posY;
    }
}
