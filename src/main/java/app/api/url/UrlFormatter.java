package app.api.url;

import android.content.Context;

import okhttp3.HttpUrl;

public final class UrlFormatter {

    /** The URL in canonical form; text that is no http(s) URL comes back as it is. */
    public static String format(Context context, String url) {
        HttpUrl parsed = HttpUrl.parse(url.trim());
        return parsed != null ? parsed.toString() : url;
    }
}
