package app.sync.entry;

import android.text.TextUtils;

import app.strings.StringDecoders;

/** Whether a download URL carries the marker that puts its file in a directory of its own. */
public class UrlUtils {
    private static final String MARKER = StringDecoders.decodeString("");

    public static boolean containsMarker(String url) {
        return !TextUtils.isEmpty(MARKER) && url != null && url.contains(MARKER);
    }
}
