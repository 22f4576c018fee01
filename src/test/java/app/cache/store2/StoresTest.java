/*
 * Checks the app's small persistence helpers under Robolectric: preference-backed long and int
 * values, string preferences with a default, the stored on/off switch of ConfigFlags, the fallback
 * of cache paths to the app's internal directories, and the clamping of cache policy overrides.
 * setUp attaches the Robolectric application to AppContext, clears the cached switch and removes
 * any override holder before each test, so no test sees another test's state.
 */
package app.cache.store2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.login.ConfigOverridesHolder;
import app.cache.storage.SpUtils;
import app.device2.AppContext;
import app.storage.CacheDirs;
import cache.settings.CachePolicies;
import cache.settings.ConfigOverrides;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContext.attach(app);
        // Clearing loaded makes the next isEnabled call read the stored value again instead of
        // reusing a cached one.
        ConfigFlags.loaded = false;
        ConfigOverridesHolder.setInstance(null);
    }

    @Test
    public void prefsStoresKeepTheirValues() {
        PrefsStore.setLong("day", 1700000000000L);
        // The value written by setFileInt is read back through getInt below, so both calls must
        // use the same store.
        PrefsStore.setFileInt("count", 3);
        SpUtils.saveString(app, "name", "walker");

        assertEquals(1700000000000L, PrefsStore.getLong("day", 0));
        assertEquals(3, PrefsStore.getInt("count", 0));
        assertEquals("walker", SpUtils.loadString(app, "name", null));
        // A key that was never written returns the default passed in.
        assertEquals("none", SpUtils.loadString(app, "other", "none"));
    }

    @Test
    public void configFlagsPersistAndCacheTheSwitch() {
        // With nothing stored yet, the switch reads as enabled.
        assertTrue(ConfigFlags.isEnabled());
        ConfigFlags.setEnabled(false);
        // Resetting loaded between the write and the read makes the assertion check the persisted
        // value rather than the in-memory copy.
        ConfigFlags.loaded = false;
        assertFalse(ConfigFlags.isEnabled());

        // the switch and the flush time share the hidden key "": the later write wins
        ConfigFlags.writeLong(42L);
        assertEquals(42L, ConfigFlags.readLong());
    }

    @Test
    public void cachePathFallsBackToInternalDirs() {
        assertEquals(app.getCacheDir().getAbsolutePath(), CacheDirs.instance.getCachePath(app, true, true));
        assertEquals(app.getFilesDir().getAbsolutePath(), CacheDirs.instance.getCachePath(app, true, false));
    }

    @Test
    public void policyOverrideIsClampedToItsBounds() throws Exception {
        // With no override holder set, the fourteen-day policy resolves to its default of 3.
        assertEquals(3L, CachePolicies.fourteenDayPolicy.resolve());
        // the policy keys are hidden strings, all "" at run time
        ConfigOverridesHolder.setInstance(new ConfigOverridesHolder(new ConfigOverrides(new JSONObject().put("", 5000))));
        // An override of 5000 is far above both ranges, so each policy resolves to its upper
        // bound: 336 for the fourteen-day policy and 100 for the percentage policy.
        assertEquals(336L, CachePolicies.fourteenDayPolicy.resolve());
        assertEquals(100, CachePolicies.percentagePolicy.resolve());
        ConfigOverridesHolder.setInstance(new ConfigOverridesHolder(new ConfigOverrides(new JSONObject().put("", -7))));
        // An override of -7 resolves to each lower bound instead: getSeconds gives 3600 for the
        // fourteen-day policy, and the percentage policy gives 0.
        assertEquals(3600L, CachePolicies.fourteenDayPolicy.getSeconds());
        assertEquals(0, CachePolicies.percentagePolicy.resolve());
    }
}
