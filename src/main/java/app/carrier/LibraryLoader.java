package app.carrier;

import android.content.Context;

/** Loads a native library of the app; false when the device has none by that name. */
public final class LibraryLoader {
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
