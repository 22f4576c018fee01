/*
 * Finds the external storage locations.
 */
package app.cache.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Roots of the primary and secondary storage volumes. */
public class StoragePaths {

    /**
     * The primary path is the root of the external storage volume.
     */
    public static String getPrimaryPath(Context context) {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static boolean isPrimaryAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSecondaryPath(Context context) {
        // Index 0 is the app's directory on the primary volume and index 1 is on the first
        // secondary one. An entry can be null while that volume is unavailable. So this path is an
        // app-specific directory, not a volume root.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        return dirs[1].getAbsolutePath();
    }
}
