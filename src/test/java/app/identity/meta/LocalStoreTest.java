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
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.attach(app);
        TestBackend.useServer("");
        LocalStore.instance = new LocalStore();
        TestBackend.awaitStoreThreads();
    }

    @After
    public void tearDown() {
        Sdk.instance.setPaste(null);
    }

    @Test
    public void valuesAreReadFromTheFileAndAnOutsideChangeIsPickedUp() throws Exception {
        // the start-up's writes reach the file before the outside change
        LocalStore.KeyValueStore store = LocalStore.instance.getKeyValueStore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.awaitStoreThreads();

        write(store.file, "1700000000000\n");
        store.onEvent(FileObserver.MODIFY, null);
        for (int i = 0; i < 20 && LocalStore.getLastStartTime() != 1700000000000L; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the reload is delayed
        }
        assertEquals(1700000000000L, LocalStore.getLastStartTime());

        // a new store over the same file reads it
        assertEquals("1700000000000", new LocalStore.KeyValueStore(store.file).getValue(LocalStore.KEY_LIST, ""));
    }

    @Test
    public void deviceTokenIsMadeOnceAndKeptInItsFile() {
        assertEquals("seed", LocalStore.getOrCreateToken("seed"));
        assertEquals("seed", LocalStore.getOrCreateToken("other"));
        assertEquals("seed", new LocalStore.TokenStore(LocalStore.instance.getTokenStore().tokenFile).getOrCreateToken(""));
    }

    @Test
    public void recentListKeepsHeadAndLastThreeOfFiveWithoutDuplicates() {
        LocalStore.putString(LocalStore.KEY_LIST, ""); // the list's key holds the start-up's values too
        for (String item : new String[]{"a", "b", "c", "d", "e"}) {
            assertTrue(LocalStore.addRecent(item));
        }
        assertFalse(LocalStore.addRecent("c"));
        assertFalse(LocalStore.addRecent(""));
        assertTrue(LocalStore.addRecent("f"));
        assertArrayEquals(new String[]{"a", "c", "d", "e", "f"}, LocalStore.getRecentList());
    }

    @Test
    public void storeStartUpRunsTheMigratorAndRecordsTheLaunch() {
        assertTrue(AppContext.isReady());
        assertTrue(AppContext.isActive());
        // the once-marker is set, so a later start does not migrate again
        assertNotEquals(0L, LocalStore.getLong("", 0L));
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
