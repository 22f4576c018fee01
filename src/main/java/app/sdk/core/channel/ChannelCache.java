/*
 * Keeps the channel token both in a volatile field and in the private "channel_cache" preferences
 * file. save writes both, refresh reloads the field from the file, and getToken returns only the
 * field, so after a process restart it stays null until refresh runs.
 */
package app.sdk.core.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

import app.device2.AppContext;

/**
 * The channel token and device key/value handed out by the registration server, kept in preferences.
 */
public final class ChannelCache {
    static final String FILE = "channel_cache";
    private static volatile String token;

    public static void save(Context context, String token, String taskKey) {
        // An empty or null token never overwrites a saved one.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The field is set before the asynchronous apply, so getToken sees the new token at once.
        ChannelCache.token = token;
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("task", taskKey).apply();
    }

    public static void saveDevice(String deviceKey, String deviceValue, List<String> extra) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(deviceKey)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString("device." + deviceKey, deviceValue);
        if (extra != null) {
            // A list ["a","b"] is saved as "a,b"; a null list leaves any earlier "extra" value in
            // place.
            editor.putString("extra", TextUtils.join(",", extra));
        }
        editor.apply();
    }

    /** Reads the saved token again. */
    public static void refresh() {
        Context context = AppContext.getContext();
        if (context != null) {
            // If nothing was saved, the token becomes null again.
            token = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("token", null);
        }
    }

    public static String getToken() {
        return token;
    }
}
