/*
 * Turns text into DES ciphertext, and that ciphertext into single-line Base64; a failure in either
 * step ends as null or empty text rather than an exception.
 */
package app.carrier;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class CryptoUtils {

    /** DES (ECB, PKCS5) of the text under the first 8 bytes of the key, or null. */
    public static byte[] desEncrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec throws when the key has fewer than 8 UTF-8 bytes; that, like a null
            // argument, is caught below and yields null.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeBase64(byte[] data) {
        // The null that desEncrypt returns on failure becomes the empty string here.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
