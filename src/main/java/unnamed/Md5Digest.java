/*
 * Computes MD5 incrementally. update feeds bytes into a 64-byte buffer held in an Md5Context, and
 * each full buffer goes through transform, which folds it into four state words. digestHex pads
 * the input, reads the hash out, then restores the saved context so that updates can go on.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * MD5 message digest (RFC 1321), kept in an Md5Context.
 */
public final class Md5Digest {
    /** Per-round left rotations, four for each of the four rounds. */
    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    /** The sine table: the integer part of 2^32 * |sin(i + 1)|. */
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; ++i) {
            // The cast goes through long to keep the low 32 bits; a direct double-to-int cast
            // would clamp values above 2^31 to Integer.MAX_VALUE.
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private Md5Context context = new Md5Context();

    /**
     * Adds the string's bytes in the named encoding, or in the platform's when encoding is null.
     */
    public final void update(String text, String encoding) throws UnsupportedEncodingException {
        byte[] bytes = encoding == null ? text.getBytes() : text.getBytes(encoding);
        this.update(bytes, bytes.length);
    }

    private void update(byte[] input, int length) {
        // count is the total number of bytes added, so its low six bits give the buffer fill;
        // after 70 bytes, 6 are waiting.
        int index = (int) (this.context.count & 63);
        this.context.count += length;
        for (int i = 0; i < length; ++i) {
            this.context.buffer[index++] = input[i];
            if (index == 64) {
                this.transform(this.context.buffer);
                index = 0;
            }
        }
    }

    /**
     * Pads a copy of the state, so more input may still follow, and returns the digest as 32
     * lower-case hex digits.
     */
    public final String digestHex() {
        Md5Context saved = new Md5Context(this.context);
        long bits = this.context.count << 3;
        int index = (int) (this.context.count & 63);
        // Pads to 56 bytes past a block boundary: at index 10 the pad is 46 bytes, and at index 60
        // it is 60, reaching 120, before 8 length bytes finish the block.
        int padLength = index < 56 ? 56 - index : 120 - index;
        byte[] padding = new byte[padLength + 8];
        padding[0] = (byte) 0x80;
        for (int i = 0; i < 8; ++i) {
            padding[padLength + i] = (byte) (bits >>> (8 * i));
        }
        this.update(padding, padding.length);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < 16; ++i) {
            // Each state word is written low byte first, as two hex digits per byte.
            int b = (this.context.state[i >> 2] >>> (8 * (i & 3))) & 0xff;
            hex.append(Integer.toHexString(b >> 4)).append(Integer.toHexString(b & 0xf));
        }
        this.context = saved;
        return hex.toString();
    }

    private void transform(byte[] block) {
        int[] x = new int[16];
        for (int i = 0; i < 16; ++i) {
            // Words are read little-endian; the top byte needs no mask because its sign bits shift
            // out past bit 31.
            x[i] = (block[4 * i] & 0xff) | (block[4 * i + 1] & 0xff) << 8
                    | (block[4 * i + 2] & 0xff) << 16 | block[4 * i + 3] << 24;
        }
        int[] state = this.context.state;
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        for (int i = 0; i < 64; ++i) {
            int f;
            int g;
            switch (i >> 4) {
                case 0:
                    f = (b & c) | (~b & d);
                    g = i;
                    break;
                case 1:
                    f = (d & b) | (~d & c);
                    g = (5 * i + 1) & 15;
                    break;
                case 2:
                    f = b ^ c ^ d;
                    g = (3 * i + 5) & 15;
                    break;
                default:
                    f = c ^ (b | ~d);
                    g = (7 * i) & 15;
            }
            int sum = a + f + SINES[i] + x[g];
            // At step 17, round 1 and position 1 give index 5, a shift of 9.
            int shift = SHIFTS[(i >> 4) << 2 | (i & 3)];
            a = d;
            d = c;
            c = b;
            b += sum << shift | sum >>> (32 - shift);
        }
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
