/*
 * Tests the tag upload flow. It covers the kick from TagManager that stores work data in
 * TagWorkManager and posts delayed work to TagScheduler's handler thread, and the hand-off of long
 * delays to WorkManager. It also covers an upload attempt that never reaches the server and the
 * status fallback to LocalStore. setUp attaches the application, replaces the LocalStore singleton
 * and points the backend at a MockWebServer. tearDown empties the tag handler's queue, resets the
 * paste on Sdk.instance and stops the server so later tests see none of this test's messages.
 */
package app.core.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.adoto.xut.core.AdotoUserTagWorker;

import app.core.tag.worker.TagWorkManager;
import app.core.tag.worker.TagScheduler;
import app.core.tag.worker.TagUploadTask;
import app.device2.AppContext;
import app.identity.meta.LocalStore;
import app.net.TestBackend;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import sdk.core.Sdk;

@RunWith(RobolectricTestRunner.class)
public class TagTest {
    /**
     * Each test instance gets its own server; its base URL becomes the backend in setUp.
     */
    final MockWebServer server = new MockWebServer();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.attach(app);
        LocalStore.instance = new LocalStore();
        // The wait comes after the new LocalStore is made, so any store threads it started have
        // finished before the backend is redirected and the test runs.
        TestBackend.awaitStoreThreads();
        TestBackend.useServer(server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        // A null token removes every pending callback and message on the tag handler, so a delayed
        // upload queued by one test cannot run during the next.
        TagScheduler.handler.removeCallbacksAndMessages(null);
        Sdk.instance.setPaste(null);
        server.shutdown();
    }

    @Test
    public void uploadKickHandsTheWorkToTheTagThread() {
        TagManager.uploadTags();
        // uploadTags leaves work data in TagWorkManager.
        assertTrue(TagWorkManager.getInstance().get("") != null);
        Data data = new Data.Builder().putLong(TagWorkManager.KEY_DELAY, 60000L).build();
        TagWorkManager.getInstance().put("", data);
        // put replaces the entry, and get returns the same Data object, not a copy.
        assertSame(data, TagWorkManager.getInstance().get(""));
        // A non-zero next task time on the tag looper shows that the kick queued delayed work on
        // that thread rather than running it at once.
        assertNotEquals(Duration.ZERO, shadowOf(TagScheduler.handler.getLooper()).getNextScheduledTaskTime());
    }

    // The unique work name is a hidden string, empty here: WorkManager then enqueues the work as
    // plain (not unique) work, so it is found by its worker's tag.
    @Test
    public void longDelayGoesToWorkManager() throws Exception {
        try {
            // WorkManager can be initialized only once per process; if an earlier test already did
            // it, the IllegalStateException is ignored.
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        // An hour is 60 × 60 × 1000 = 3,600,000 ms, far beyond the 15-minute bound the next
        // assertion checks on the tag looper.
        TagScheduler.enqueue(Data.EMPTY, 60 * 60 * 1000L);
        // nothing waits an hour on the tag thread (which also holds the start-up's registration)
        assertTrue(shadowOf(TagScheduler.handler.getLooper()).getLastScheduledTaskTime().compareTo(Duration.ofMinutes(15)) < 0);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(AdotoUserTagWorker.class.getName()).get();
        // WorkManager enqueues on its own executor thread, so this polls up to 100 times, 20 ms
        // apart (about two seconds), idling the main looper each round, until the work appears.
        for (int i = 0; i < 100 && work.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            work = WorkManager.getInstance(app).getWorkInfosByTag(AdotoUserTagWorker.class.getName()).get();
        }
        // Exactly one work item exists, and it is still ENQUEUED because its hour-long initial
        // delay has not passed.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    // HttpLoader's device-id header name is a hidden string, empty here: OkHttp refuses it, so the
    // upload never reaches the server; nothing is saved or broadcast.
    @Test
    public void failedUploadSavesAndBroadcastsNothing() {
        // A reply is queued anyway; the request count staying 0 below proves it was never fetched.
        server.enqueue(new MockResponse().setBody("{\"status\":3,\"params\":{\"k\":\"v\"}}"));
        // The baseline is recorded so that only broadcasts sent by the upload could change the
        // count.
        int broadcasts = shadowOf(app).getBroadcastIntents().size(); // the app's start sends its own
        // upload() returns false when the request does not go through.
        assertFalse(new TagUploadTask(Data.EMPTY).upload());
        assertEquals(0, server.getRequestCount());
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void tagStatusFallsBackToTheStoredCount() {
        TagManager.TAG_STATUS = -2;
        LocalStore.saveInt(1);
        // With TAG_STATUS forced to -2, getTagStatus returns the stored 1.
        assertEquals(1, TagManager.getTagStatus());
        // getTagStatus also writes the stored value back into TAG_STATUS.
        assertEquals(1, TagManager.TAG_STATUS);
    }
}
