/*
 * Maps each byte to two lower-case hex digits, high nibble first, so n bytes give 2n characters.
 */
package app.carrier;

/** Lower-case hexadecimal text of bytes. */
public final class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign of a negative byte, so the mask is needed: byte -1 (0xff)
            // gives 15 for both digits, "ff".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
