/*
 * Wraps SharedPreferences access for crash-related state. Each method except isSupported opens a
 * private preference file under a decoded name and reads or writes values in it.
 * storeLastCleanTime, setPrefBoolean and storeExpiryTime use commit, which blocks until the write
 * finishes, while the other writers use apply, which writes asynchronously. getStoredTime supplies
 * the cutoff that CacheDirs.purgeOldFiles reads.
 */
package app.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import static app.strings.StringDecoders.decodeString;

public final class PrefsHelper {

    public static String getPrefString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static void incrementLaunchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        // A missing key counts as 0, so the first call stores 1. The read and the write are
        // separate steps rather than one atomic operation.
        int launchCount = prefs.getInt(decodeString(""), 0) + 1;
        prefs.edit().putInt(decodeString(""), launchCount).apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void storeLastCleanTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(decodeString(""), time);
        editor.commit();
    }

    public static void setPrefInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).apply();
    }

    public static void setPrefLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Returns true for any context, including null, without touching preferences.
     */
    public static boolean isSupported(Context context) {
        return true;
    }

    @SuppressLint("ApplySharedPref")
    public static void setPrefBoolean(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(decodeString(""), value);
        editor.commit();
    }

    public static int getLaunchCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        return prefs.getInt(decodeString(""), 0);
    }

    public static int getPrefInt(Context context, String name, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        return prefs.getInt(name, defaultValue);
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static void clearStoredTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        prefs.edit().remove(decodeString("")).apply();
    }

    /**
     * If the stored string is null or empty, stores installerId and appVersion and returns true.
     * Otherwise it compares appVersion with the stored int, which defaults to -1. When they
     * differ, it writes installerId, appVersion, the previous string and the previous version,
     * then returns true. For example, a stored 3 with appVersion 4 returns true, while appVersion
     * 3 returns false and writes nothing.
     */
    public static boolean saveIfChanged(Context context, String installerId, int appVersion) {
        String preferenceName = decodeString("");
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        boolean updated = false;

        String storedDate = preferences.getString(decodeString(""), null);

        if (TextUtils.isEmpty(storedDate)) {
            editor.putString(decodeString(""), installerId);
            editor.putInt(decodeString(""), appVersion);
            updated = true;
        } else {
            int lastSavedVersion = preferences.getInt(decodeString(""), -1);
            if (appVersion != lastSavedVersion) {
                editor.putString(decodeString(""), installerId);
                editor.putInt(decodeString(""), appVersion);
                editor.putString(decodeString(""), storedDate);
                editor.putInt(decodeString(""), lastSavedVersion);
                updated = true;
            }
        }

        // apply runs even when nothing was put. Because apply is asynchronous, a true result can
        // be returned before the values reach disk.
        editor.apply();
        return updated;
    }

    @SuppressLint("ApplySharedPref")
    public static void storeExpiryTime(Context context, long expiresAt) {
        SharedPreferences prefs = context.getSharedPreferences(decodeString(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(decodeString(""), expiresAt);
        editor.commit();
    }

    public static long getStoredTime(Context context) {
        // Returns 0 when no value is stored, which purgeOldFiles treats as having no cutoff.
        return getPrefLong(context, decodeString(""), 0L);
    }

}
