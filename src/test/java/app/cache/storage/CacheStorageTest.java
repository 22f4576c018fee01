/*
 * Checks the space rules in CacheStorage. Reservations in the cache dir are bounded by a quota,
 * and checks for other paths by free space. A refusal is a StatusException, whose status the test
 * reads.
 */
package app.cache.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class CacheStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cacheDirQuotaAndFreeSpaceBoundDownloads() {
        // Clears the singleton so getInstance builds a fresh storage with no earlier reservations
        // or requested bytes.
        CacheStorage.instance = null;
        CacheStorage storage = CacheStorage.getInstance(app);
        String inCache = new File(app.getCacheDir(), "big.bin").getPath();
        String inFiles = new File(app.getFilesDir(), "big.bin").getPath();
        // no stats registered for the files dir: nothing free, but checks wait for 3 MB of requests
        storage.checkSpace(0, inFiles, 1024 * 1024);
        // Registers 200000 blocks as total, free and available for the cache dir.
        ShadowStatFs.registerStats(app.getCacheDir(), 200000, 200000, 200000);

        storage.reserve(0, inCache, 50L * 1024 * 1024);
        // After the 50 MB reservation, 150 MB more in the cache dir is refused with status 198.
        assertEquals(198, statusOf(() -> storage.reserve(0, inCache, 150L * 1024 * 1024)));
        // After the earlier 1 MB request, these 3 MB cross the threshold, so the check runs on the
        // files dir, finds no free space and fails with 198.
        assertEquals(198, statusOf(() -> storage.checkSpace(0, inFiles, 3L * 1024 * 1024)));
    }

    private static int statusOf(Runnable call) {
        try {
            call.run();
        } catch (Exception e) {
            // Any other exception type fails the test here with a ClassCastException.
            return ((StatusException) e).status;
        }
        fail("no StatusException");
        return 0;
    }
}
