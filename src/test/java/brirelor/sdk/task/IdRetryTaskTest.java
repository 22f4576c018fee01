/*
 * Tests IdRetryTask, which handles device registration. ResponseParser decodes a FlatBuffers reply
 * preceded by two header bytes into a DeviceInfoBody and gives code -3 for an empty reply. A
 * registration call that fails only bumps a stored try counter, and the app's start schedules the
 * registration on ThreadManager's handler thread. setUp installs a fresh LocalStore, resets the
 * static retryCount and points TestBackend at the MockWebServer; tearDown clears the Sdk paste and
 * shuts the server down.
 */
package brirelor.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.LoadResult;
import app.device2.AppContext;
import app.identity.meta.LocalStore;
import app.net.TestBackend;
import app.pulse.tick.IdStartupManager;
import app.telemetry.device.payload.DeviceInfoBody;
import calnono.ueeue7.uc6ue7uc6uee.thread.ThreadManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import sdk.core.Sdk;

@RunWith(RobolectricTestRunner.class)
public class IdRetryTaskTest {
    final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        AppContext.attach(RuntimeEnvironment.getApplication());
        LocalStore.instance = new LocalStore();
        // Waits for the store's threads, so the new LocalStore has finished its setup before the
        // tests read from it.
        TestBackend.awaitStoreThreads();
        // retryCount is static, so it is reset here to keep counts from earlier tests out of each
        // test.
        IdRetryTask.retryCount = 0;
        TestBackend.useServer(server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        Sdk.instance.setPaste(null);
        server.shutdown();
    }

    /** A registration reply: a two-byte header, then the FlatBuffers root holding the data table. */
    static byte[] reply() {
        // Builds the data table with token in slot 0, oaid in slot 1, key in slot 2, the timestamp
        // as a long in slot 3, the status as a short in slot 4 and the value in slot 5. The root
        // table holds that table in slot 0.
        FlatBufferBuilder b = new FlatBufferBuilder();
        int oaid = b.createString("oaid-1");
        int token = b.createString("token-1");
        int key = b.createString("dk");
        int value = b.createString("dv");
        // 19 slots are reserved although only slots 0 to 5 are filled.
        b.startTable(19);
        b.addOffset(1, oaid, 0);
        b.addOffset(0, token, 0);
        b.addOffset(2, key, 0);
        // Each value differs from its default of 0, so FlatBuffers writes all of them instead of
        // leaving them out.
        b.addLong(3, 1700000000000L, 0L);
        b.addShort(4, (short) 1, 0);
        b.addOffset(5, value, 0);
        int data = b.endTable();
        b.startTable(1);
        b.addOffset(0, data, 0);
        b.finish(b.endTable());
        // The finished bytes are copied into an array two bytes longer, which leaves two zero
        // bytes in front as the header.
        byte[] table = b.sizedByteArray();
        byte[] out = new byte[table.length + 2];
        System.arraycopy(table, 0, out, 2, table.length);
        return out;
    }

    @Test
    public void replyIsParsedIntoTheDeviceInfo() throws IOException {
        server.enqueue(new MockResponse().setBody(new Buffer().write(reply())));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            LoadResult<DeviceInfoBody> result = new IdRetryTask.ResponseParser(RuntimeEnvironment.getApplication()).parse(response);
            // Code 0 marks a reply that parsed into device info.
            assertEquals(0, result.code);
            assertEquals("oaid-1", result.data.oaid);
            assertEquals("token-1", result.data.token);
            assertEquals("dk", result.data.deviceKey);
            assertEquals("dv", result.data.deviceValue);
            assertEquals(1700000000000L, result.data.timestamp);
            assertEquals(1, result.data.status);
        }
    }

    @Test
    public void emptyReplyIsNoDeviceInfo() throws IOException {
        // Just the two header bytes with no table behind them give code -3.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{0, 0})));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            assertEquals(-3, new IdRetryTask.ResponseParser(RuntimeEnvironment.getApplication()).parse(response).code);
        }
    }

    // HttpLoader's device-id header name is a hidden string, empty here: OkHttp refuses it, so the
    // registration never reaches the server and counts as a failed try (status 2), not a success.
    @Test
    public void registrationBumpsItsTryCounterAndStoresNothingWhenTheCallFails() {
        server.enqueue(new MockResponse().setBody(new Buffer().write(reply())));
        // The try counter is read before the run, so the assert below checks a bump of exactly
        // one.
        int tries = LocalStore.getInt("", 0L);
        new IdRetryTask("", true).run();
        // No request reached the server, yet the run still counts as a failed try while retryCount
        // stays 0.
        assertEquals(0, server.getRequestCount());
        assertEquals(0, IdRetryTask.retryCount);
        assertEquals(tries + 1, LocalStore.getInt("", 0L));
    }

    // The app's start runs the device start-up on the pool; it ends by scheduling the registration
    // on the id thread.
    @Test
    public void appStartSchedulesTheRegistrationOnTheIdThread() throws Exception {
        // The shadow of the id thread's looper lets the test see when its next task is due.
        ShadowLooper idThread = shadowOf(ThreadManager.getHandlerThread().getLooper());
        // Waits until a task has been scheduled, which shows as a non-zero next time.
        TestBackend.await(() -> !idThread.getNextScheduledTaskTime().isZero());
        // The registration is due START_DELAY_MS after the current uptime.
        assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + IdStartupManager.START_DELAY_MS), idThread.getNextScheduledTaskTime());
    }
}
