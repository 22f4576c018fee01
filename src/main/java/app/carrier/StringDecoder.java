package app.carrier;

import java.nio.charset.StandardCharsets;

import app.strings.StringDecoders;

/**
 * Hidden strings kept as bytes, read through the app's decoder facade.
 */
public final class StringDecoder {
    public static String decode(byte[] encoded) {
        return StringDecoders.decodeString(new String(encoded, StandardCharsets.UTF_8));
    }
}
