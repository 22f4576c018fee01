/*
 * Manages app-private directories for crash-related files. It creates a base directory under the
 * files dir, hands out timestamp-named entries under it, deletes files by age, purges entries
 * older than a time stored in preferences, and wipes all such directories. getBaseDir is the
 * shared entry point that creates the root on demand, and newTimestampDir, newTimestampFile and
 * getFileInBaseDir all resolve paths under it. purgeOldFiles takes its cutoff from
 * PrefsHelper.getStoredTime, so it does nothing until a positive time has been stored. Each
 * deletion catches and ignores its IOException, so one failed entry does not stop the rest.
 */
package app.crash;

import android.content.Context;

import app.fileutil.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static app.strings.StringDecoders.decodeString;

public class CacheDirs {

    /**
     * Only the last path segment of base is kept, with a decoded suffix appended. The returned
     * file itself is not created, though calling getBaseDir creates the base directory if it is
     * missing.
     */
    public static File getFileInBaseDir(Context context, File base) {
        String name = base.getName();
        File cacheRoot = getBaseDir(context);
        return new File(cacheRoot, name + decodeString(""));
    }

    /**
     * The directory is created only when create is true. The result of mkdir is not checked, so
     * the returned File may still not exist.
     */
    public static File getFilesSubdir(Context context, boolean create) {
        File root = new File(context.getFilesDir(),
                decodeString(""));
        if (create && !root.exists()) {
            root.mkdir();
        }

        return root;
    }

    /**
     * Deletes entries from listNonReportFiles whose last-modified time is more than 10 minutes
     * (600000 ms) before now. For example, a file modified 11 minutes ago is deleted, while one
     * modified 9 minutes ago is kept.
     */
    public static void deleteExpiredEntries(Context context) {
        List<File> reports = CrashFileManager.listNonReportFiles(context);
        SimpleDateFormat formatter = new SimpleDateFormat(decodeString(""), Locale.CHINA);

        long currentTime = System.currentTimeMillis();

        for (File report : reports) {
            long timestamp = report.lastModified();
            boolean shouldDelete = (currentTime - timestamp) > TimeUnit.MINUTES.toMillis(10);

            if (shouldDelete) {
                try {
                    FileUtils.delete(report);
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void purgeOldFiles(Context context) {
        long storedTime = PrefsHelper.getStoredTime(context);
        // A zero or negative stored time means no cutoff was recorded, so nothing is purged.
        if (storedTime <= 0) {
            return;
        }

        File legacyDir = new File(context.getFilesDir(), decodeString(""));
        File newDir = context.getDir(decodeString(""), Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();

        // If the stored timestamp is in the future, discard all cached data.
        if (storedTime > now) {
            try {
                FileUtils.delete(legacyDir);
            } catch (IOException ignored) {
            }
            try {
                FileUtils.delete(newDir);
            } catch (IOException ignored) {
            }
        } else {
            // Delete legacy entries older than the stored timestamp.
            if (legacyDir.exists()) {
                File[] legacyEntries = legacyDir.listFiles();
                if (legacyEntries != null) {
                    for (File entry : legacyEntries) {
                        // Legacy file stems hold millisecond timestamps, so they are compared with
                        // storedTime directly.
                        if (entry.getName().endsWith(decodeString("")) && CrashFileManager.parseTimestamp(FileUtils.nameStem(entry.getName())) < storedTime) {
                            try {
                                FileUtils.delete(entry);
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
            // Delete new style cache entries (timestamps in seconds) older than the stored time.
            if (newDir.exists()) {
                File[] newEntries = newDir.listFiles();
                if (newEntries != null) {
                    for (File entry : newEntries) {
                        // These stems hold seconds, so they are multiplied by 1000 before the
                        // comparison. For example, a stem of 1500 becomes 1500000 ms.
                        if (entry.getName().endsWith(decodeString("")) && CrashFileManager.parseTimestamp(FileUtils.nameStem(entry.getName())) * 1000L < storedTime) {
                            try {
                                FileUtils.delete(entry);
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    public static File getLegacyDir(Context context) {
        // Context.getDir normally creates the directory itself. The mkdirs call only acts if that
        // did not happen.
        File directory = context.getDir(decodeString(""), 0);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static void clearAllCaches(Context context) {
        // Remove external storage directory if it exists.
        File externalRoot = context.getExternalFilesDir(null);
        if (externalRoot != null) {
            File externalCache = new File(externalRoot, decodeString(""));
            if (externalCache.exists()) {
                try {
                    FileUtils.delete(externalCache);
                } catch (IOException ignored) {
                }
            }
        }

        // Delete the app-internal subdirectory.
        File internalSubdir = new File(context.getFilesDir(), decodeString(""));
        if (internalSubdir.exists()) {
            try {
                FileUtils.delete(internalSubdir);
            } catch (IOException ignored) {
            }
        }

        // Delete a second app-internal subdirectory.
        File appFilesDir = new File(context.getFilesDir(), decodeString(""));
        if (appFilesDir.exists()) {
            try {
                FileUtils.delete(appFilesDir);
            } catch (IOException ignored) {
            }
        }

        // Finally, delete the private app directory and recreate it.
        File newDir = context.getDir(decodeString(""), Context.MODE_PRIVATE);
        if (newDir.exists()) {
            try {
                FileUtils.delete(newDir);
                // The directory is recreated only when the delete succeeds. If FileUtils.delete
                // throws, getLegacyDir is skipped.
                getLegacyDir(context);
            } catch (IOException ignored) {
            }
        }
    }

    public static File getBaseDir(Context context) {
        File baseDir = new File(context.getFilesDir(), decodeString(""));
        if (!baseDir.exists()) {
            baseDir.mkdir();
        }
        return baseDir;
    }

    /**
     * The name is the current time in milliseconds, for example 1234567 becomes "1234567". Two
     * calls within the same millisecond return the same existing directory.
     */
    public static File newTimestampDir(Context context) {
        long timestamp = System.currentTimeMillis();
        File cacheRoot = getBaseDir(context);
        String dirName = String.valueOf(timestamp);
        File cacheEntry = new File(cacheRoot, dirName);
        if (!cacheEntry.exists()) {
            cacheEntry.mkdirs();
        }

        return cacheEntry;
    }

    /**
     * Only the parent subdirectory is created. The returned millisecond-named file is not, so the
     * caller must create it.
     */
    public static File newTimestampFile(Context context) {
        long timestamp = System.currentTimeMillis();
        File cacheRoot = getBaseDir(context);

        File cacheDir = new File(cacheRoot, decodeString(""));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String dirName = String.valueOf(timestamp);
        return new File(cacheDir, dirName);
    }
}
