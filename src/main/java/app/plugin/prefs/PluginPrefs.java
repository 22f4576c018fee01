package app.plugin.prefs;

import android.content.Context;

import java.util.Map;

/**
 * Preferences read by file name.
 */
public final class PluginPrefs {
    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static Map<String, ?> getAll(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
    }
}
