/*
 * Checks that a storage root can hold planned writes. checkSpace adds each request to a shared
 * counter and, from 3 MB on, calls reserve. reserve resets the counter, picks the root that
 * prefixes the path and passes it to ensureAvailable. ensureAvailable throws StatusException 198
 * when free space or cache quota is too small, and reserve throws 199 when the chosen removable
 * storage is unavailable. getInstance keeps one instance, built from the first context given.
 */
package app.cache.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import app.strings.StringDecoders;

public class CacheStorage {

    public static CacheStorage instance;
    public final Context appContext;

    public final File cacheDir;
    public final File filesDir;
    public final File externalDir;
    public final File downloadDir;

    public int usedBytes = 0;

    public static synchronized CacheStorage getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStorage(context);
        }
        return instance;
    }

    public CacheStorage(Context context) {
        appContext = context.getApplicationContext();
        cacheDir = context.getCacheDir();
        filesDir = appContext.getFilesDir();
        externalDir = Environment.getExternalStorageDirectory();
        downloadDir = Environment.getDownloadCacheDirectory();
    }

    public final synchronized int addUsedBytes(long delta) {
        // The long sum is narrowed back to int by the compound assignment.
        usedBytes += delta;
        return usedBytes;
    }

    // 100 MB quota minus the sizes of the files directly in dir
    public final long remainingQuota(File dir) {
        long quota = 100 * 1024 * 1024;
        // A directory that cannot be listed yields the full quota; files of 60 MB and 50 MB leave
        // -10 MB.
        File[] files = dir.listFiles();
        if (files == null) return quota;
        for (File f : files) quota -= f.length();
        return quota;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    // only checks the storage once at least 3 MB were requested since the last check
    public void checkSpace(int type, String path, long sizeBytes) {
        // Three 1 MB requests reach 3,145,728 on the third call, which then checks only that
        // call's 1 MB; reserve resets the counter to 0.
        if (addUsedBytes(sizeBytes) < 3 * 1024 * 1024) return;
        reserve(type, path, sizeBytes);
    }

    public final synchronized void ensureAvailable(File dir, long sizeBytes, int type)
            throws StatusException {
        if (sizeBytes == 0) return;

        long available = availableBytes(dir);
        // Below 10 MB free, the figure is read once more; downloadDir is exempt from this floor
        // but not from the final size check.
        if (available < 10 * 1024 * 1024) {
            available = availableBytes(dir);
            if (available < 10 * 1024 * 1024 && !dir.equals(downloadDir)) {
                throw new StatusException(198,
                        StringDecoders.decode("") + dir + StringDecoders.decode(""));
            }
        }

        // For the cache directory the 100 MB quota replaces the free-space figure, so free disk
        // space above the quota does not help there.
        if (dir.equals(cacheDir)) {
            available = remainingQuota(cacheDir);
            if (available < sizeBytes) available = remainingQuota(cacheDir);
        }

        if (available < sizeBytes) {
            throw new StatusException(198,
                    StringDecoders.decode("") + dir + StringDecoders.decode(""));
        }
    }

    public final long availableBytes(File dir) {
        android.os.StatFs stats = new android.os.StatFs(dir.getPath());
        // Four blocks are held back: 1000 available blocks of 4096 bytes give 996 times 4096 =
        // 4,079,616 bytes.
        long blocks = stats.getAvailableBlocks() - 4L;
        return blocks * stats.getBlockSize();
    }

    public final synchronized void resetUsedBytes() {
        usedBytes = 0;
    }

    public void reserve(int type, String path, long sizeBytes) {
        try {
            resetUsedBytes();
            File dir = null;

            if (path == null) throw new IllegalArgumentException(StringDecoders.decode(""));

            // The first prefix match in this order wins; other paths go to the StoragePaths roots
            // below.
            if (path.startsWith(externalDir.getPath())) {
                dir = externalDir;
            } else if (path.startsWith(cacheDir.getPath())) {
                dir = cacheDir;
            } else if (path.startsWith(downloadDir.getPath())) {
                dir = downloadDir;
            } else if (path.startsWith(filesDir.getPath())) {
                dir = filesDir;
            }

            if (dir == externalDir) {
                if (!Environment.getExternalStorageState().equals(StringDecoders.decode(""))) {
                    throw new StatusException(199, StringDecoders.decode(""));
                }

            } else if (dir == null) {
                String primary = StoragePaths.getPrimaryPath(appContext);
                if (primary != null && path.startsWith(primary)) {
                    if (StoragePaths.isPrimaryAvailable(appContext)) {
                        dir = new File(primary);
                    } else {
                        throw new StatusException(199, StringDecoders.decode(""));
                    }
                } else {
                    String secondary = StoragePaths.getSecondaryPath(appContext);
                    // The secondary root is used without an availability check; a path under
                    // neither root leaves dir null.
                    if (secondary != null && path.startsWith(secondary)) {
                        dir = new File(secondary);
                    }
                }
            }
            ensureAvailable(dir, sizeBytes, type);
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only lets the compiler see the branch
            // end, and StatusException reaches callers unchecked.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
