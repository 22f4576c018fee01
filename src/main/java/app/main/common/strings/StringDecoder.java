package app.main.common.strings;

import app.strings.StringDecoders;

/**
 * The carousel's name for the hidden-string decoder facade.
 */
public final class StringDecoder {
    public static String decode(String encoded) {
        return StringDecoders.decodeString(encoded);
    }
}
