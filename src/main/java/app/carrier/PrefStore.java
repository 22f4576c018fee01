package app.carrier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.device2.AppContext;

/**
 * Preferences set up when the environment check did not pass: the device is flagged, with the
 * brand and package it was flagged on.
 */
public final class PrefStore {
    private static final String FILE = "carrier_env";

    public static void init(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putBoolean("flagged", true)
                .putString("brand", Build.BRAND)
                .putString("package", context.getPackageName())
                .apply();
    }

    public static boolean isDeviceFlagged() {
        Context context = AppContext.getContext();
        return context != null && prefs(context).getBoolean("flagged", false);
    }

    /** A flagged device whose brand or app package is the one it was flagged on. */
    public static boolean isBrandOrPackageMatched() {
        if (!isDeviceFlagged()) {
            return false;
        }
        Context context = AppContext.getContext();
        SharedPreferences prefs = prefs(context);
        return Build.BRAND.equals(prefs.getString("brand", null))
                || context.getPackageName().equals(prefs.getString("package", null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
