/*
 * Robolectric tests of the adapter singleton: registration under its API, a one-time SDK start,
 * the user-segment event, splash, reward and feed ads that answer no-ad, and adding and removing
 * an overlay. setUp attaches the application, installs a proxy IPaste with a fixed channel and app
 * name, clears the init flag and the log, and flushes the event tracker. tearDown removes the
 * IPaste and empties the module registry, because the adapter and these holders are static and
 * would carry state from one test into the next. Outcomes turns each listener call into a string,
 * so a test can compare the whole sequence of callbacks.
 */
package app.ads.pangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.weldeza.bridge.paster.itf.IPaste;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import adcore.AdSdkState;
import app.device2.AppContext;
import app.startup.EventTracker;
import app.sdk.core.api.AdListener;
import app.sdk.core.api.AdApi;
import adcore.ActivityTracker;
import sdk.core.Sdk;
import sdk.core.module.ModuleAccess;
import sdk.core.module.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class PangleAdapterTest {

    /** Records what an ad slot's listener is told. */
    static final class Outcomes implements AdListener {
        /**
         * Each callback appends one entry, so comparing the list catches both missing and extra
         * calls; errors keep only their code, as in "error -1".
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onAdShow() {
            seen.add("show");
        }

        @Override
        public void onAdClose() {
            seen.add("close");
        }

        @Override
        public void onAdError(int code, String message) {
            seen.add("error " + code);
        }
    }

    /**
     * The adapter is a shared singleton, so state it leaves behind is reset by hand in setUp and
     * tearDown rather than by making a new instance.
     */
    private final PangleAdapter adapter = PangleAdapter.INSTANCE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.attach(app);
        // A dynamic proxy implements IPaste: getChannel and getAppName return fixed values and
        // every other method returns null.
        Sdk.instance.setPaste((IPaste) Proxy.newProxyInstance(IPaste.class.getClassLoader(),
                new Class<?>[]{IPaste.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getChannel": return "store";
                        case "getAppName": return "Steps";
                        default: return null;
                    }
                }));
        // Clearing the flag lets each test run the one-time start inside initSdk again.
        AdSdkState.initialized = false;
        ShadowLog.clear();
        EventTracker.getInstance().flush();
    }

    @After
    public void tearDown() {
        Sdk.instance.setPaste(null);
        // Undoes the registration that init makes, so another test's ModuleAccess lookup does not
        // find the adapter left over from here.
        ModuleRegistry.modules.clear();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; tests call it before asserting on answers the
        // adapter posts there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad events that reached the event tracker (ConfigListener's code 67240565). */
    private static java.util.List<EventTracker.Event> loggedEvents() {
        java.util.List<EventTracker.Event> events = new java.util.ArrayList<>();
        // Each call adds a fresh listener and then flushes, so only events delivered by that flush
        // are collected; listeners are never removed.
        EventTracker.getInstance().addListener(e -> {
            if (e.eventId == 67240565) {
                events.add(e);
            }
        });
        EventTracker.getInstance().flush();
        return events;
    }

    @Test
    public void initRegistersTheAdapterUnderItsApi() {
        adapter.init(app);
        // Checks that the very instance that was initialized is what ModuleAccess returns, not a
        // copy.
        assertSame(adapter, ModuleAccess.instance.getModule(AdApi.class));
    }

    @Test
    public void initSdkStartsOnceAndRegistersCallbacksEachTime() {
        adapter.initSdk(Collections.singletonMap("k", "v"), Activity.class);
        AdLifecycleCallbacks first = AdCore.lifecycleCallbacks;
        adapter.initSdk(Collections.<String, String>emptyMap(), Activity.class);

        assertTrue(AdSdkState.initialized);
        // One event across two initSdk calls shows that the start ran only on the first call.
        assertEquals(1, loggedEvents().size());
        // The second call passed an empty map, so an empty result shows each call replaces the
        // earlier extra params rather than adding to them.
        assertTrue(AdSdkState.extraParams.isEmpty());
        assertNotSame(first, AdCore.lifecycleCallbacks);
        assertSame(Activity.class, AdCore.lifecycleCallbacks.targetClass);

        // Driving a real activity through its lifecycle shows the newest callbacks report it to
        // ActivityTracker as the top activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityTracker.instance.getTopActivity());
    }

    @Test
    public void segmentRefreshReadsTheTagChannel() {
        // commit writes synchronously, so updateUserSegment on the next line reads the stored
        // value.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "vip").commit();
        adapter.updateUserSegment();
        // the event's bundle keys are hidden strings (""): the channel is the value left
        assertEquals("vip", loggedEvents().get(0).params.getString(""));
    }

    @Test
    public void splashAndRewardShowsAnswerNoAd() {
        Outcomes beforeStart = new Outcomes();
        // Before initSdk, the no-activity call answers at once with error -1, with no looper
        // idling needed.
        adapter.showSplashAd(null, beforeStart);
        assertEquals(Collections.singletonList("error -1"), beforeStart.seen);

        adapter.initSdk(Collections.<String, String>emptyMap(), Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcomes splash = new Outcomes();
        Outcomes reward = new Outcomes();
        adapter.showSplashAd(activity, splash);
        adapter.showRewardVideoAd(activity, reward);
        // After init, both ad kinds report the SDK's no-ad code only once the main looper has run,
        // and isReady stays false.
        idle();
        assertEquals(Collections.singletonList("error " + AdError.ERROR_CODE_NO_AD), splash.seen);
        assertEquals(Collections.singletonList("error " + AdError.ERROR_CODE_NO_AD), reward.seen);
        assertFalse(adapter.isReady());
    }

    @Test
    public void feedIntoContainerAnswersNoAdAndStaysEmpty() {
        adapter.initSdk(Collections.<String, String>emptyMap(), Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Outcomes feed = new Outcomes();
        adapter.showFeedAd(0, false, container, 3, feed);
        idle();
        assertEquals(Collections.singletonList("error " + AdError.ERROR_CODE_NO_AD), feed.seen);
        // The no-ad answer leaves the container with no child views.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void overlayIsAddedToAndRemovedFromTheTopWindow() {
        adapter.initSdk(Collections.<String, String>emptyMap(), Activity.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        View overlay = adapter.createAdView(activity);
        assertNotNull(overlay);

        assertTrue(adapter.addAdOverlay(activity, activity, overlay));
        // The overlay attaches only after the main looper runs, so the attach check follows idle.
        idle();
        assertTrue(overlay.isAttachedToWindow());

        assertTrue(adapter.removeOverlayView(activity, overlay));
        // Removal takes effect at once without idling, and a second removal of the detached
        // overlay returns false.
        assertFalse(overlay.isAttachedToWindow());
        assertFalse(adapter.removeOverlayView(activity, overlay));
        // A null first argument makes addAdOverlay refuse, returning false.
        assertFalse(adapter.addAdOverlay(null, activity, overlay));
    }
}
