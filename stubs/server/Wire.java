package server;

import java.io.ByteArrayOutputStream;

/** The stand-in server's side of the wire: little-endian numbers, UTF-16LE strings. */
public class Wire {
    public static int readInt(byte[] b, int p) {
        return (b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8 | (b[p + 2] & 0xFF) << 16 | (b[p + 3] & 0xFF) << 24;
    }

    public static short readShort(byte[] b, int p) {
        return (short) ((b[p] & 0xFF) | (b[p + 1] & 0xFF) << 8);
    }

    public static void putInt(byte[] b, int p, int v) {
        putShort(b, p, v);
        putShort(b, p + 2, v >> 16);
    }

    public static void putShort(byte[] b, int p, int v) {
        b[p] = (byte) v;
        b[p + 1] = (byte) (v >> 8);
    }

    /** Builds a payload. */
    public static class Out extends ByteArrayOutputStream {
        public Out b(int v) { write(v); return this; }
        public Out s(int v) { write(v); write(v >> 8); return this; }
        public Out i(int v) { s(v); s(v >> 16); return this; }
        /** byte length (short), then the chars */
        public Out str(String str) { return s(str.length() * 2).chars(str); }
        /** the chars alone */
        public Out chars(String str) { for (char c : str.toCharArray()) s(c); return this; }
    }

    /** Reads a payload in order. */
    public static class In {
        public final byte[] buf;
        public int pos;
        public In(byte[] buf) { this.buf = buf; }
        public int b() { return buf[pos++]; }
        public int s() { pos += 2; return readShort(buf, pos - 2); }
        public int i() { pos += 4; return readInt(buf, pos - 4); }
        public String str() {
            int len = s();
            char[] cs = new char[len / 2];
            for (int k = 0; k < cs.length; k++) cs[k] = (char) s();
            return new String(cs);
        }
    }
}
