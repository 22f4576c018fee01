/*
 * Tests the batch upload path on the stats side. setUp points the backend at the mock server's
 * /log/ path and reruns AppInitializer, so the tracker picks up that server. Entries reach a batch
 * task as messages posted to its handler, and the test drives the task's looper until a condition
 * holds. A subclass with a real store file lets the test see entries kept while offline or after a
 * failed upload. Other tests check that a logged event reaches the stats worker and that an upload
 * body decodes to its entry list.
 */
package app.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.Inflater;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.store2.FileListStore;
import app.device2.AppContext;
import app.net.TestBackend;
import app.report.tracker.AppInitializer;
import app.report.tracker.AppReporter;
import app.report.tracker.StatsBootstrap;
import app.request.LogUploadBody;
import app.startup.EventTracker;
import data.log.model.LogEntry;

@RunWith(RobolectricTestRunner.class)
public class BatchUploadTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /** Type 4 with a real file name: the store path of the shipped tasks is a hidden string, "" at run time. */
    static class StoredBatchTask extends BatchTaskFour {
        @Override
        public String getPath() {
            // A fixed name in the app's files dir, which stored() looks for.
            return "batch4";
        }
    }

    @Before
    public void setUp() throws Exception {
        AppContext.attach(application);
        server.start();
        TestBackend.useServer(server.url("/log/").toString());
        AppInitializer.initialized = false; // the app's start ran it before the server was set
        AppInitializer.init(application, AppReporter.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void post(BatchTaskBase task, int i) throws Exception {
        // Builds the message the task takes an entry from: what 1, with the LogEntry under the
        // task's itemKey.
        Message msg = task.handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putSerializable(task.itemKey, new LogEntry(new JSONObject().put("n", i)));
        msg.setData(data);
        task.handler.sendMessage(msg);
    }

    // idles first, so the messages just posted are handled before the state is checked
    private static void advanceUntil(BatchTaskBase task, BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 100 ms looper time plus a 10 ms real sleep that lets other threads
        // run; after the limit it returns quietly and the caller's assertions decide.
        for (int i = 0; i < 300; i++) {
            shadowOf(task.handler.getLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            if (done.getAsBoolean()) {
                break;
            }
        }
    }

    private boolean stored() {
        // fileList lists the app's private files dir, where the store file named by
        // StoredBatchTask appears.
        return java.util.Arrays.asList(application.fileList()).contains("batch4");
    }

    private static JSONArray entriesOf(RecordedRequest request) throws Exception {
        byte[] body = request.getBody().readByteArray();
        for (int i = 0; i < body.length; i++) {
            // XOR with 127 is its own inverse, so this undoes the same per-byte XOR on the
            // uploaded bytes before inflating.
            body[i] ^= 127;
        }
        // The nowrap flag makes the inflater read raw deflate data with no zlib header or
        // checksum.
        Inflater inflater = new Inflater(true);
        inflater.setInput(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            // Stops on truncated data instead of looping forever while the inflater waits for
            // input that will not come.
            if (n == 0 && inflater.needsInput()) {
                break;
            }
            out.write(buf, 0, n);
        }
        // every hidden key is "", so the entries array is the value left under ""
        return new JSONObject(out.toString("UTF-8")).getJSONArray("");
    }

    @Test
    public void startingTheStatsSideRunsTheTrackerWithTheHostConfig() {
        // setUp's init alone leaves the tracker running, with the mock server's /log/ URL as its
        // base.
        assertTrue(EventTracker.getInstance().isRunning());
        assertEquals(server.url("/log/").toString(), EventTracker.getInstance().getSession().getBaseUrl());
    }

    @Test
    public void aLoggedEventGoesToTheStatsWorkerAsAnEntry() throws Exception {
        Bundle params = new Bundle();
        params.putString("screen", "home");
        analytics.events.EventLogger.logEvent(84030069, params);
        // flush passes the logged event on to the worker, and idling its looper makes the worker
        // handle it.
        EventTracker.getInstance().flush();
        BatchTaskBase worker = StatsBootstrap.worker;
        shadowOf(worker.handler.getLooper()).idle();

        JSONObject entry = null;
        // Iterates a copy so the live pending list is not walked directly; the last entry with
        // this event id wins.
        for (LogEntry e : new ArrayList<>(worker.pending)) {
            if (e.getD().optInt("en") == 84030069) {
                entry = e.getD();
            }
        }
        // The logged Bundle's params appear under "ev" in the entry.
        assertEquals("home", entry.getJSONObject("ev").getString("screen"));
    }

    @Test
    public void entriesAreKeptWhileOfflineAndWhenTheUploadFails() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        StoredBatchTask task = new StoredBatchTask();

        // With no active network the entry must go to the store file instead of being uploaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        post(task, 0);
        advanceUntil(task, () -> stored() && task.pending.isEmpty());
        assertTrue(stored());

        // back online: the stored entry and 100 new ones go up in two chunks; the device-id
        // header's name is a hidden string (HttpLoader.java:208), so OkHttp refuses the call and
        // every chunk is kept in the file again
        shadowOf(cm).setActiveNetworkInfo(network);
        // Together with the stored entry this makes 101 entries to upload.
        for (int i = 1; i <= 100; i++) {
            post(task, i);
        }
        advanceUntil(task, () -> stored() && task.pending.isEmpty() && task.sent.isEmpty() && !task.running.get());
        // No request reached the server, yet all 101 entries are back in the file, so none was
        // dropped.
        assertEquals(0, server.getRequestCount());
        assertEquals(101, FileListStore.readEntriesL("batch4").size());
    }

    @Test
    public void theUploadBodyIsTheDeflatedEntryList() throws Exception {
        List<LogEntry> chunk = new ArrayList<>();
        chunk.add(new LogEntry(new JSONObject().put("n", 1)));
        chunk.add(new LogEntry(new JSONObject().put("n", 2)));
        LogUploadBody body = new LogUploadBody(chunk, new StoredBatchTask().getLabel(), "", 1,
                EventTracker.getInstance().getSession());
        server.enqueue(new MockResponse());
        Buffer payload = new Buffer();
        body.writeTo(payload);
        // A plain client sends the bytes, so the server records exactly what writeTo produced.
        new OkHttpClient().newCall(new Request.Builder().url(body.buildUrl())
                .post(RequestBody.create(payload.readByteArray(), null)).build()).execute().close();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // buildUrl resolves to the /log/ base set in setUp.
        assertEquals("/log/", request.getPath());
        JSONArray entries = entriesOf(request);
        assertEquals(2, entries.length());
        // Entry order is kept: the second entry has n = 2.
        assertEquals(2, entries.getJSONObject(1).getInt("n"));
    }
}
