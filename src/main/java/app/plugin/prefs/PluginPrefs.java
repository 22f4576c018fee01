/*
 * Static helpers over private SharedPreferences files named on each call. They offer typed reads
 * with defaults, a read of every entry, a bulk write from a Bundle and clearing a file. Writes use
 * apply, so they reach memory at once and reach the disk asynchronously.
 */
package app.plugin.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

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

    public static int getInt(Context context, String file, String key, int def) {
        // getInt throws ClassCastException if the key holds a non-int value, such as one that
        // saveBundle stored as a String.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
    }

    /** Writes the bundle's String and int values into the file. */
    public static void saveBundle(Context context, String file, Bundle bundle) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // Integers keep their type, and every other non-null value is stored as its toString text.
        // A long 5 therefore comes back as "5" only through getString. Null values are skipped and
        // leave any stored value in place.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value != null) {
                editor.putString(key, value.toString());
            }
        }
        editor.apply();
    }

    /** Empties the file. */
    public static void remove(Context context, String file) {
        // clear removes every entry in the file, but the file itself remains.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
