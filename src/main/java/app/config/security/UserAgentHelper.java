/*
 * Builds a user-agent string once from decoded fixed text, the OS release, the default locale, the
 * device model and the build id. It strips non-printable characters and caches the result in a
 * static field for every later call.
 */
package app.config.security;

import android.os.Build;

import java.util.Locale;

import app.strings.StringDecoders;

public class UserAgentHelper {

    /**
     * Cached result, null until the first getUserAgent call; it is public and non-final, so
     * outside code can also change it.
     */
    public static String userAgent;

    public static synchronized String getUserAgent() {
        String str;
        synchronized (UserAgentHelper.class) {
            if (userAgent != null) {
                str = userAgent;
            } else {
                StringBuilder sb = new StringBuilder(StringDecoders.decodeString(""));
                String osVersion = Build.VERSION.RELEASE;
                // An empty release string is replaced by a decoded default.
                if (osVersion.length() <= 0) {
                    osVersion = StringDecoders.decodeString("");
                }
                sb.append(osVersion);
                sb.append(StringDecoders.decodeString(""));
                // The locale at the first call is baked into the cache; later locale changes do
                // not alter the returned string.
                sb.append(Locale.getDefault().toString());
                sb.append(StringDecoders.decodeString(""));
                String model = Build.MODEL;
                // An empty model adds nothing, leaving the surrounding separators next to each
                // other.
                if (model.length() > 0) {
                    sb.append(model);
                }
                sb.append(StringDecoders.decodeString(""));
                sb.append(Build.ID);
                sb.append(StringDecoders.decodeString(""));
                // Filtering happens before caching; for example, a model named Café becomes Caf.
                userAgent = filterPrintable(sb.toString());
                str = userAgent;
            }
        }
        return str;
    }

    // Keeps only printable ASCII characters.
    public static String filterPrintable(String str) {
        String strReturn = str;
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < strReturn.length(); ii++) {
            char c = strReturn.charAt(ii);
            // Space through tilde is the printable ASCII range, so tabs, newlines and non-ASCII
            // letters are dropped.
            if (c >= ' ' && c <= '~') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
