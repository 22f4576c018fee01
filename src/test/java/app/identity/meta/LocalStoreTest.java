package app.identity.meta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.FileObserver;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.carrier.CarrierInfo;
import app.device2.AppContext;
import app.net.TestBackend;
import sdk.core.Sdk;

// Every key and the line separator of the store are hidden strings, empty at run time: all values
// share one key, and a line of the file is read as that key's value.
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.attach(app);
        TestBackend.useServer("");
        LocalStore.instance = new LocalStore();
    }

    @After
    public void tearDown() {
        Sdk.instance.setPaste(null);
    }

    @Test
    public void valuesAreReadFromTheFileAndAnOutsideChangeIsPickedUp() throws Exception {
        // let the store's start-up thread make its stores and flush before the outside change
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LocalStore.KeyValueStore store = LocalStore.instance.getKeyValueStore();
        shadowOf(store.handler.getLooper()).idle();
        assertEquals(0L, LocalStore.getLastStartTime());

        write(store.file, "1700000000000\n");
        store.onEvent(FileObserver.MODIFY, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        shadowOf(store.handler.getLooper()).idle(); // the reload runs on the store's own thread
        assertEquals(1700000000000L, LocalStore.getLastStartTime());

        // a new store over the same file reloads it
        LocalStore.instance = new LocalStore();
        assertEquals(1700000000000L, LocalStore.getLong(LocalStore.KEY_LIST, 0L));
    }

    @Test
    public void deviceTokenIsMadeOnceAndKeptInItsFile() {
        assertEquals("seed", LocalStore.getString2("seed"));
        assertEquals("seed", LocalStore.getString2("other"));
        assertEquals("seed", new LocalStore.TokenStore(LocalStore.instance.getTokenStore().tokenFile).getOrCreateToken(""));
    }

    @Test
    public void recentListKeepsHeadAndLastThreeOfFiveWithoutDuplicates() {
        for (String item : new String[]{"a", "b", "c", "d", "e"}) {
            assertTrue(LocalStore.addRecent(item));
        }
        assertFalse(LocalStore.addRecent("c"));
        assertFalse(LocalStore.addRecent(""));
        assertTrue(LocalStore.addRecent("f"));
        assertArrayEquals(new String[]{"a", "c", "d", "e", "f"}, LocalStore.getRecentList());
    }

    @Test
    public void migratorRunsOnceTheStoreIsReadyAndRecordsTheLaunch() throws Exception {
        LocalStore.getStringOr("", "");
        long end = System.currentTimeMillis() + 5000;
        while (!AppContext.isReady() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        new LegacyPrefsMigrator().checkAndMigrate();
        assertTrue(AppContext.isActive());
        // the once-marker is set, so a second run does not migrate again
        assertNotEquals(0L, LocalStore.getLongValue("", 0L));
    }

    @Test
    public void carrierNamesAnOperatorFromTheFirstThreeDigitsOfItsCode() {
        CarrierInfo.prefixToOperator.put("460", "China Mobile");
        assertEquals("China Mobile", CarrierInfo.lookupOperatorName(app, "46000"));
        assertNull(CarrierInfo.lookupOperatorName(app, "31026"));
        assertEquals("", CarrierInfo.lookupOperatorName(app, "46"));
        // the telephony service's name is hidden (empty): no operator code is read
        assertEquals("", CarrierInfo.getSimOperator(app));
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }
}
