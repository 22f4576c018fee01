/*
 * Checks LazyFragment's hooks as FragmentTabSwitcher shows and hides tabs. The first show of a tab
 * triggers one lazy load, and switching away hides the fragment instead of removing it. Coming
 * back reuses the same instance without loading again. CountingFragment counts onLazyLoad and
 * onVisible, calling super first so the base class still runs its own logic.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.welravex.baccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brimemex.ue7ue7.ueeuee.uc6ud6.grid.fragment.FragmentTabSwitcher;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentTest {

    public static class CountingFragment extends LazyFragment {
        int loads;
        int shows;

        @Override
        public int getLayoutId() {
            return R.layout.static_screen_0;
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
        }

        @Override
        public void onLazyLoad() {
            super.onLazyLoad();
            loads++;
        }

        @Override
        public void onVisible() {
            super.onVisible();
            shows++;
        }
    }

    @Test
    public void loadsOnceWhenFirstShownThroughTheTabSwitcher() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The switcher places fragments in the view with this id, so a container carrying it must
        // be the activity's content before any tab is selected.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.tab_fragment_container);
        activity.setContentView(container);
        FragmentTabSwitcher switcher = new FragmentTabSwitcher(activity, R.id.tab_fragment_container, 2);
        // The factory returns a new fragment for each index, so tab 1 gets its own instance and
        // its own counters.
        switcher.setFragmentFactory(index -> new CountingFragment());

        switcher.onTabSelected(0);
        CountingFragment first = (CountingFragment) switcher.getCurrentFragment();
        assertEquals(1, first.loads);
        assertTrue(first.isAdded());

        switcher.onTabSelected(1);
        // The first fragment is hidden, not removed, when tab 1 is selected.
        assertTrue(first.isHidden());
        assertEquals(1, ((CountingFragment) switcher.getCurrentFragment()).loads);

        switcher.onTabSelected(0);
        assertEquals(first, switcher.getCurrentFragment());
        // After the return to tab 0, the same instance has loaded once and been shown once in
        // total.
        assertEquals(1, first.loads);
        assertEquals(1, first.shows);
    }
}
