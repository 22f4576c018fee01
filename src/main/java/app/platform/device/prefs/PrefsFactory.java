package app.platform.device.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the app's private SharedPreferences files by name. */
public class PrefsFactory {

    public static SharedPreferences open(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
