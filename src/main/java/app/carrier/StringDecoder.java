package app.carrier;

import java.nio.charset.StandardCharsets;

import app.strings.StringDecoders;

/**
 * Decodes a hidden string held as bytes, through the app's one decoder facade.
 */
public final class StringDecoder {

    public static String decode(byte[] encoded) {
        return StringDecoders.decodeString(new String(encoded, StandardCharsets.UTF_8));
    }
}
