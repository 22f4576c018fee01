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
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The hash of the empty string. */
    public static String emptyString() {
        return hash("");
    }
}
