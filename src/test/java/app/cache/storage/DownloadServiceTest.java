/*
 * Tests the download pipeline. Rows inserted into the DownloadProvider table are picked up when
 * the job service starts DownloadService. Its worker fetches each waiting row's URI from the
 * MockWebServer into the row's file and records status and byte counts. Other tests check that a
 * paused row is skipped while an HTTP error ends a row, and that DownloadReceiver removes a
 * notification. They also check that TransferManager keeps each listener once with one
 * connectivity receiver, and that TaskCursor maps raw statuses to reason values.
 */
package app.cache.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.TestBackend;
import app.service.DownloadJobService;
import app.service.DownloadReceiver;
import app.service.DownloadService;
import support.core.app.notification.compat.NotificationBuilder;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final Uri table = DownloadProvider.getContentUri(app);
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh singleton per test, so listeners, the notification factory and receivers from
        // earlier tests are gone.
        TransferManager.instance = null;
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private long addRow(String name, int control) {
        ContentValues values = new ContentValues();
        // Each row gets its server URI, its target file in the files dir, its title and a control
        // value; the paused row uses control 1.
        values.put(DownloadProvider.COLUMN_URI, server.url("/files/" + name).toString());
        values.put(DownloadProvider.COLUMN_DATA, new File(app.getFilesDir(), name).getAbsolutePath());
        values.put(DownloadProvider.COLUMN_TITLE, name);
        values.put(DownloadProvider.COLUMN_CONTROL, control);
        // The new row's id is parsed from the uri that insert returns.
        return ContentUris.parseId(resolver.insert(table, values));
    }

    // the job starts the download service (the app's start may have started others before), which
    // downloads the waiting rows on its worker
    private void runService() throws InterruptedException {
        // Cleared so that the next started service is the one this job starts.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(DownloadJobService.class).create().get().onStartJob(null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Runs the started intent through the service and waits up to ten seconds for its worker
        // thread to end.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get().worker.join(10000);
    }

    private int status(long id) {
        try (Cursor c = resolver.query(ContentUris.withAppendedId(table, id), null, null, null, null)) {
            c.moveToFirst();
            // getColumnIndexOrThrow throws if the status column is missing, rather than reading
            // index -1.
            return c.getInt(c.getColumnIndexOrThrow(DownloadProvider.COLUMN_STATUS));
        }
    }

    @Test
    public void enqueuedRowIsDownloadedFinishedNotifiedAndScanned() throws Exception {
        // the finished notification comes from the NotificationFactory hook (DownloadNotifier's own
        // builder path needs the NotificationManager its hidden service name names)
        TransferManager.getInstance(app).notificationFactory = item -> {
            NotificationBuilder builder = new NotificationBuilder(app, "downloads");
            builder.setSmallIcon(Drawables.ICON_SMALL);
            builder.setContentTitle(item.title + " " + item.currentSize + "/" + item.size);
            return builder;
        };
        server.enqueue(new MockResponse().setBody("served bytes"));
        // Control 0 leaves the row free to download.
        long id = addRow("a.txt", 0);

        runService();

        assertEquals("/files/a.txt", server.takeRequest().getPath());
        assertArrayEquals("served bytes".getBytes(), Files.readAllBytes(new File(app.getFilesDir(), "a.txt").toPath()));
        try (Cursor done = resolver.query(table, null, DownloadProvider.COLUMN_STATUS + " = ?", new String[]{"200"}, null)) {
            // Exactly one row reached status 200, and it is the row inserted above.
            assertEquals(1, done.getCount());
            done.moveToFirst();
            assertEquals(id, done.getLong(done.getColumnIndexOrThrow(DownloadProvider.COLUMN_ID)));
            // 12 is the byte length of "served bytes".
            assertEquals(12, done.getLong(done.getColumnIndexOrThrow(DownloadProvider.COLUMN_CURRENT_BYTES)));
        }
        // The notification is posted under the row id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) id);
        // The title comes from the factory above: title, then current size and total size, here
        // 12/12.
        assertEquals("a.txt 12/12", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the media scanner's result is written for the row (at ProviderHelper's uri, under hidden
        // column names, all empty here)
        Uri row = ContentUris.withAppendedId(ProviderHelper.getContentUri(app), id);
        // The scan result is written from another thread, so the test polls the recorded update
        // statements for this row with 1 under the empty column.
        BooleanSupplier scanned = () -> shadowOf(resolver).getUpdateStatements().stream()
                .anyMatch(u -> u.getUri().equals(row) && Integer.valueOf(1).equals(u.getContentValues().get("")));
        TestBackend.await(scanned);
        // Asserted again after the wait, so the test fails here if the update never showed up.
        assertTrue(scanned.getAsBoolean());
    }

    @Test
    public void pausedRowWaitsAndServerErrorEndsTheRow() throws Exception {
        // Only one reply is queued, so a request for the paused row would find none.
        server.enqueue(new MockResponse().setResponseCode(404));
        long paused = addRow("paused.bin", 1);
        long missing = addRow("missing.bin", 0);

        runService();

        // A single request shows the paused row was never fetched.
        assertEquals(1, server.getRequestCount());
        assertEquals("/files/missing.bin", server.takeRequest().getPath());
        // The paused row keeps status 190, while the failed row takes the HTTP status 404.
        assertEquals(190, status(paused));
        assertEquals(404, status(missing));
    }

    @Test
    public void receiverTakesNotificationAway() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder builder = new NotificationBuilder(app, "downloads");
        builder.setSmallIcon(Drawables.ICON_SMALL);
        // Posts under id 7, the same id that the receiver's intent uri ends in.
        builder.getPoster().post(7);
        assertNotNull(shadowOf(manager).getNotification(7));
        // The receiver takes the id from the intent's data uri and removes that notification.
        new DownloadReceiver().onReceive(app, new Intent().setData(ContentUris.withAppendedId(ProviderHelper.getContentUri(app), 7)));
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void listenersAreKeptOnceAndTheNetworkReceiverRegisteredOnce() {
        TransferManager manager = TransferManager.getInstance(app);
        // The same instance is added twice to each collection; it overrides nothing, so equality
        // is identity.
        TransferListener listener = new TransferListener() {};
        manager.addTask(listener);
        manager.addTask(listener);
        manager.addTaskToGroup(5, listener);
        manager.addTaskToGroup(5, listener);

        assertEquals(1, manager.getTasks().size());
        assertEquals(1, manager.getTasksByGroup().get(5L).size());
        // However many listeners are added, only one connectivity receiver is registered.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        try {
            // A negative group id is rejected with IllegalArgumentException.
            manager.addTaskToGroup(-1, listener);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void taskCursorMapsRawStatusesToReasons() {
        // every column name is a hidden string, so the status column is the one named ""
        MatrixCursor raw = new MatrixCursor(new String[]{""});
        for (int status : new int[]{404, 198, 194, 195, 493, 200}) {
            raw.addRow(new Object[]{status});
        }
        // TaskCursor wraps the raw cursor and translates the status row by row.
        TransferManager.TaskCursor cursor = new TransferManager.TaskCursor(raw, table);
        // Worked pairs: 404 stays 404, 198 becomes 1006, 194 becomes 1, 195 becomes 2, 493 becomes
        // 1011 and 200 becomes 0.
        long[] expected = {404, 1006, 1, 2, 1011, 0};
        for (long reason : expected) {
            cursor.moveToNext();
            assertEquals(reason, cursor.getLong(0));
        }
    }
}
