/*
 * Builds a signed token from account identifiers and a payload, and parses signed tokens returned
 * in response headers. Signing takes CRC32 checksums of the payload and the device id, XORs them,
 * joins the result with a hash of the open id, RSA-encrypts that text with a key, and URL-encodes
 * it beside the open id. Parsing splits header values into name/value pairs through parseQuery and
 * URL-decodes the session. For signed responses, it also decrypts the signature and checks it with
 * verifySignature. Both header parsers replace the process-wide default cookie handler with an
 * empty one.
 */
package app.config.security;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import app.net.api.core.error.ApiException;
import app.carrier.Hashes;
import app.net.request.AccountRecord;
import app.strings.StringDecoders;

public class RequestSigner {
    /**
     * Map keys used both in the built token and in the parsed maps; each is assigned once in the
     * static block below.
     */
    public static final String KEY_OPEN_ID;
    public static final String KEY_SIGNATURE;
    public static final String KEY_SESSION;
    public static final String KEY_NUMBER;

    // Some decoded values are not kept.
    static {
        StringDecoders.decodeString("");
        KEY_OPEN_ID = StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
        KEY_SIGNATURE = StringDecoders.decodeString("");
        KEY_SESSION = StringDecoders.decodeString("");
        KEY_NUMBER = StringDecoders.decodeString("");
    }

    /**
     * Optionally URL-decodes the payload before signing. A decode failure keeps the raw string.
     * The bytes are then taken with the platform default charset.
     */
    public static String sign(Context context, String key, String openId, String deviceId, String payload, boolean payloadEncoded) throws ApiException {
        String payload2 = payload;
        if (payloadEncoded) {
            try {
                payload2 = URLDecoder.decode(payload2, StringDecoders.decodeString(""));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return sign(context, key, openId, deviceId, payload2.getBytes());
    }

    /**
     * Returns null when either id is empty or encryption yields null. Throws ApiException when a
     * checksum or the open id hash cannot be computed.
     */
    public static String sign(Context context, String key, String openId, String deviceId, byte[] payloadBytes) throws ApiException {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        long payloadChecksum = Crc32Util.checksum(payloadBytes);
        // Crc32Util returns -1 on failure, the only negative value it can produce.
        if (payloadChecksum < 0) {
            throw new ApiException(StringDecoders.decodeString(""));
        }
        String openIdHash = Hashes.hash(openId);
        if (openIdHash == null) {
            throw new ApiException(StringDecoders.decodeString(""));
        }
        long deviceIdChecksum = Crc32Util.checksum(deviceId.getBytes());
        if (deviceIdChecksum < 0) {
            throw new ApiException(StringDecoders.decodeString(""));
        }
        // Example: payload checksum 15 and device checksum 5 XOR to 10, so the decimal text 10
        // sits between the decoded separators, ahead of the open id hash. XOR of two values below
        // 2^32 stays non-negative.
        String encrypted = RsaCipher.encrypt(StringDecoders.decodeString("") + (payloadChecksum ^ deviceIdChecksum) + StringDecoders.decodeString("") + openIdHash, key);
        if (encrypted == null) {
            return null;
        }
        try {
            String encodedOpenId = URLEncoder.encode(openId, StringDecoders.decodeString(""));
            String encodedEncrypted = URLEncoder.encode(encrypted, StringDecoders.decodeString(""));
            // Both parts must encode to non-empty text, otherwise the method falls through to
            // null.
            if (!TextUtils.isEmpty(encodedOpenId) && !TextUtils.isEmpty(encodedEncrypted)) {
                // The token is the open id key, decoded separators, the encoded open id, further
                // decoded text, and finally the encoded cipher text.
                return KEY_OPEN_ID + StringDecoders.decodeString("") + encodedOpenId + StringDecoders.decodeString("") + StringDecoders.decodeString("") + StringDecoders.decodeString("") + encodedEncrypted;
            }
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * The getters return null unless loginType is 1, so any other login type, like a null record,
     * ends in ApiException. The union id serves as the encryption key.
     */
    public static String sign(Context context, AccountRecord accountRecord, String event) throws ApiException {
        if (accountRecord != null) {
            String openId = ResponseFields.getOpenId(accountRecord);
            String unionId = ResponseFields.getUnionId(accountRecord);
            String deviceId = ResponseFields.getDeviceId(accountRecord);
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId) && !TextUtils.isEmpty(deviceId)) {
                // event must be non-null, since its bytes are taken directly.
                return sign(context, unionId, openId, deviceId, event.getBytes(Charset.forName(StringDecoders.decodeString(""))));
            }
            throw new ApiException(StringDecoders.decodeString(""));
        }
        throw new ApiException(StringDecoders.decodeString(""));
    }

    /**
     * Splits the token into entries and each entry into name and value. Entries that do not split
     * into exactly two pieces are dropped, and a later duplicate name overwrites an earlier one.
     */
    public static Map<String, String> parseQuery(String token) {
        if (TextUtils.isEmpty(token)) {
            // Empty input or any exception gives the shared immutable empty map, so callers must
            // not write into the result.
            return Collections.EMPTY_MAP;
        }
        try {
            String[] parts = token.split(StringDecoders.decodeString(""));
            Map<String, String> payloadMap = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String nv = parts[i];
                if (!TextUtils.isEmpty(nv)) {
                    String[] split = nv.split(StringDecoders.decodeString(""));
                    if (split != null) {
                        if (split.length == 2) {
                            payloadMap.put(split[0], split[1]);
                        }
                    }
                }
            }
            return payloadMap;
        } catch (Exception e) {
            return Collections.EMPTY_MAP;
        }
    }

    /**
     * Keeps the session from matching header values, with the last non-empty one winning, then
     * URL-decodes it. Returns null when no session is found or decoding fails.
     */
    public static Map<String, String> parseSession(Headers responseHeaders) {
        Map<String, String> sessionMap = new HashMap<>();
        if (responseHeaders != null) {
            List<String> values = responseHeaders.values(StringDecoders.decodeString(""));
            if (values != null) {
                for (String sessionValue : values) {
                    if (!TextUtils.isEmpty(sessionValue)) {
                        Map<String, String> queryMap = parseQuery(sessionValue);
                        String sessionId = queryMap.get(KEY_SESSION);
                        if (!TextUtils.isEmpty(sessionId)) {
                            sessionMap.put(KEY_SESSION, sessionId);
                        }
                    }
                }
            }
        }
        // Install a fresh default cookie handler and clear its store.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        cookieManager.getCookieStore().removeAll();
        String session = sessionMap.get(KEY_SESSION);
        if (session != null) {
            try {
                sessionMap.put(KEY_SESSION, URLDecoder.decode(session, StringDecoders.decodeString("")));
                return sessionMap;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gathers open id, signature and session from matching headers, with the last non-empty value
     * winning. Without both open id and signature it returns the partial map, or null if that map
     * is empty. With both present, the decrypted signature must pass verifySignature, or the whole
     * result is null.
     */
    public static Map<String, String> parseSignedResponse(Headers responseHeaders, String key) {
        Map<String, String> signedMap = new HashMap<>();
        if (responseHeaders != null) {
            List<String> values = responseHeaders.values(StringDecoders.decodeString(""));
            if (values != null) {
                for (String signedValue : values) {
                    if (!TextUtils.isEmpty(signedValue)) {
                        Map<String, String> queryMap = parseQuery(signedValue);
                        String openId = queryMap.get(KEY_OPEN_ID);
                        String signed = queryMap.get(KEY_SIGNATURE);
                        String session = queryMap.get(KEY_SESSION);
                        if (!TextUtils.isEmpty(openId)) {
                            signedMap.put(KEY_OPEN_ID, openId);
                        }
                        if (!TextUtils.isEmpty(signed)) {
                            signedMap.put(KEY_SIGNATURE, signed);
                        }
                        if (!TextUtils.isEmpty(session)) {
                            signedMap.put(KEY_SESSION, session);
                        }
                    }
                }
            }
        }
        // Install a fresh default cookie handler and clear its store.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        cookieManager.getCookieStore().removeAll();
        String encodedSignature = signedMap.get(KEY_SIGNATURE);
        String encodedOpenId = signedMap.get(KEY_OPEN_ID);
        String session = signedMap.get(KEY_SESSION);
        if (session != null) {
            try {
                // A session that cannot be decoded is kept in its encoded form.
                signedMap.put(KEY_SESSION, URLDecoder.decode(session, StringDecoders.decodeString("")));
            } catch (UnsupportedEncodingException e) {
            }
        }
        // Checked after session decoding, so a session-only response still returns its decoded
        // session.
        if (signedMap.get(KEY_OPEN_ID) == null || signedMap.get(KEY_SIGNATURE) == null) {
            if (signedMap.size() == 0) {
                return null;
            }
            return signedMap;
        } else {
            String signature;
            try {
                signature = URLDecoder.decode(encodedSignature, StringDecoders.decodeString(""));
            } catch (UnsupportedEncodingException e2) {
                return null;
            }
            String decrypted = RsaCipher.decrypt(signature, key);
            if (decrypted == null) {
                return null;
            }
            // The open id is passed still encoded; verifySignature decodes it before comparing
            // hashes.
            String[] verified = verifySignature(decrypted, encodedOpenId);
            if (verified == null) {
                return null;
            }
            // On success the open id in the map is replaced by its decoded form, and the verified
            // numeric part is added under KEY_NUMBER.
            signedMap.put(KEY_NUMBER, verified[1]);
            signedMap.put(KEY_OPEN_ID, verified[0]);
            return signedMap;
        }
    }

    /**
     * Checks that the decrypted text starts with the hash of the decoded open id
     * followed by a numeric part; returns {openId, number} or null.
     */
    public static String[] verifySignature(String decrypted, String encodedOpenId) {
        // Only the first two pieces are used; any further pieces are ignored.
        String[] split = decrypted.split(StringDecoders.decodeString(""));
        String[] result = null;
        if (split != null && split.length >= 2) {
            String sign = split[0];
            String payload = split[1];
            String openId;
            try {
                openId = URLDecoder.decode(encodedOpenId, StringDecoders.decodeString(""));
            } catch (Exception e) {
                return result;
            }
            if (TextUtils.isEmpty(openId)) {
                return null;
            }
            // Both the hash match and the all-digits check must pass; otherwise result stays null.
            if (sign.equals(Hashes.hash(openId)) && TextUtils.isDigitsOnly(payload)) {
                result = new String[]{openId, payload};
            }
        }
        return result;
    }
}
