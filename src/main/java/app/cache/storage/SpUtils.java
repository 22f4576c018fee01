/*
 * Stores and reads string values in one private SharedPreferences file obtained from the
 * application context, so all callers share one store whatever Context they pass.
 */
package app.cache.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.strings.StringDecoders;

public class SpUtils {


    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(StringDecoders.decodeString(""), Context.MODE_PRIVATE);
    }

    public static void saveString(Context context,String key,String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key,value);
        // apply writes to disk asynchronously but updates memory first, so loadString sees the
        // value at once.
        editor.apply();
    }

    public static String loadString(Context context, String key,String defValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString(key,defValue);
    }
}
