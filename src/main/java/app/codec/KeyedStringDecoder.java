package app.codec;

/**
 * Decoder of the hidden string table entries; passes its input through.
 */
public final class KeyedStringDecoder {
    public String decode(String text, String key) {
        return text;
    }
}
