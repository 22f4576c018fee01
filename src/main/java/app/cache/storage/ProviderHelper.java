/*
 * Builds a content provider authority and content Uri from the running app's package name plus
 * decoded string pieces, and sorts integer status codes into ranges. The Uri builder calls the
 * authority builder, so both always share the same authority text. The status checks are
 * independent pure functions: success covers 200–299, error covers 400–599, and the valid check is
 * the union of those two ranges. The static initializer runs the decoder when the class loads,
 * before any of these methods can run.
 */
package app.cache.storage;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import app.strings.StringDecoders;

public final class ProviderHelper implements BaseColumns {

    // Decoded once when the class loads; the results are not kept.
    static {
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
        StringDecoders.decode("");
    }

    /**
     * The authority is the package name followed by two decoded suffixes in that order, so it
     * differs per installed app package; the Context must be non-null because getPackageName is
     * called on it.
     */
    public static String buildAuthority(Context pContext) {
        return pContext.getPackageName() + StringDecoders.decode("") + StringDecoders.decode("");
    }

    /**
     * Concatenates a decoded prefix, the authority and a decoded suffix, then parses the whole
     * string; any change to buildAuthority changes this Uri too.
     */
    public static Uri getContentUri(Context pContext) {
        return Uri.parse(StringDecoders.decode("") + buildAuthority(pContext) + StringDecoders.decode(""));
    }

    // True for the status codes 190, 192, 194, 195 and 196.
    public static boolean isSpecialStatus(int pStatusCode) {
        // The order of the comparisons does not affect the result; codes between them, such as 191
        // and 193, return false.
        return pStatusCode == 190 ||
               pStatusCode == 192 ||
               pStatusCode == 195 ||
               pStatusCode == 194 ||
               pStatusCode == 196;
    }

    public static boolean isValidStatus(int status) {
        // Upper bounds are exclusive: 204 and 404 give true, while 302, 300 and 600 give false.
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }

    public static boolean isErrorStatus(int status) {
        // 599 gives true and 600 gives false; 2xx codes are not errors here.
        return status >= 400 && status < 600;
    }

    public static boolean isSuccessStatus(int status) {
        // 200 and 299 give true, 300 gives false.
        return status >= 200 && status < 300;
    }
}
