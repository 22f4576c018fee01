package app.strings;

import app.codec.KeyedStringDecoder;

/**
 * Holds the shared decoder used to decode string table entries.
 */
public final class StringDecoders {
    public static final KeyedStringDecoder decoder = new KeyedStringDecoder();

    /**
     * Decodes the supplied text with the fixed key.
     *
     * @param encoded the encoded text
     * @return the decoded text
     */
    public static String decodeString(String encoded) {
        return decoder.decode(encoded, "ks8s");
    }

    public static String decode(String encoded) { return decodeString(encoded); }

    public static String decrypt(String encoded) { return decodeString(encoded); }
}
