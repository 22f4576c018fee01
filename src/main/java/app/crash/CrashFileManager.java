package app.crash;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the loose files (zips written when reports are parcelled) beside the report directories.
 */
public final class CrashFileManager {

    public static List<File> listNonReportFiles(Context context) {
        List<File> result = new ArrayList<>();
        File root = CacheDirs.getBaseDir(context);
        addFiles(root, result);
        File zipDir = CacheDirs.newTimestampFile(context).getParentFile();
        if (zipDir != null && !zipDir.equals(root)) {
            addFiles(zipDir, result);
        }
        return result;
    }

    private static void addFiles(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    out.add(file);
                }
            }
        }
    }

    /**
     * The number in a file name stem after its last '_' (or the whole stem); 0 when there is none.
     */
    public static long parseTimestamp(String nameStem) {
        if (nameStem == null) {
            return 0;
        }
        try {
            return Long.parseLong(nameStem.substring(nameStem.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
