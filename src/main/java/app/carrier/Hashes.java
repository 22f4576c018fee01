package app.carrier;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Short fixed-length names for strings (file names, tokens): the MD5 of the text in hex. */
public final class Hashes {

    public static String hashString(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexEncoder.encode(digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the text, or null when it cannot be made. */
    public static String hash(String text) {
        return text == null ? null : hashString(text);
    }

    /** The hash of the empty string. */
    public static String emptyHash() {
        return hash("");
    }
}
