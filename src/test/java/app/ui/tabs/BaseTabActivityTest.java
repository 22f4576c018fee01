/*
 * Drives BaseTabActivity through an empty subclass. The test first prepares the app context, the
 * key-value store, a signed-out account module and plain home fragments, all before the activity
 * is set up. It checks that there are four tabs, that a click on tab 2 moves both the bar and the
 * helper, and that hiding works between fragments. It also checks that a first back press shows
 * the exit toast, while a second one finishes the activity. The test reads tabBar and tabHelper,
 * which are fields of the base class, directly.
 */
package app.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welravex.baccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.account.observer.AccountObserverApi;
import androidx.fragment.app.Fragment;

import app.device2.AppContext;
import app.storage.kv.KvStore;
import feature.HomeTabs;
import sdk.core.module.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class BaseTabActivityTest {

    /** Throwaway host: the base class is abstract and nothing in the app extends it. */
    public static class TabHost extends BaseTabActivity {
    }

    /**
     * Answers false to every account query, so the activity sees a user with no login, binding or
     * subscription.
     */
    private static final class SignedOut implements AccountObserverApi {
        @Override public void init(android.content.Context context) { }
        @Override public boolean isBound() { return false; }
        @Override public boolean isPremium() { return false; }
        @Override public boolean isLoggedIn() { return false; }
        @Override public boolean hasActiveSubscription() { return false; }
        @Override public boolean hasExpiredSubscription() { return false; }
    }

    @Test
    public void tabsSwitchAndBackShowsTheExitToast() {
        AppContext.attach(RuntimeEnvironment.getApplication());
        KvStore.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        // No module of the app answers for the account yet (the start registers it): a signed-out one
        ModuleRegistry.instance.registerModule(AccountObserverApi.class.getName(), new SignedOut());
        // ... nor sets the home's fragments: plain ones
        HomeTabs.INSTANCE.setFragmentFactory(index -> new Fragment());
        ActivityController<TabHost> controller = Robolectric.buildActivity(TabHost.class);
        // The theme is set on the activity before setup(), which runs onCreate.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        TabHost host = controller.setup().get();
        assertEquals(4, host.tabBar.getChildCount());
        assertEquals(0, host.tabHelper.currentIndex);

        // Clicking the third child moves the bar's current item and the helper's index to 2, shows
        // that fragment and hides fragment 0.
        host.tabBar.getChildAt(2).performClick();
        assertEquals(2, host.tabBar.getCurrentItem());
        assertEquals(2, host.tabHelper.currentIndex);
        Fragment shown = host.tabHelper.getCurrentFragment();
        assertTrue(shown.isAdded() && !shown.isHidden());
        assertTrue(host.tabHelper.fragments[0].isHidden());

        host.onBackPressed();
        // The main looper is idled so that work posted by the back press has run before the toast
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(StringIds.tabExitToast), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        // The second press finishes the activity that the first press left open.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
