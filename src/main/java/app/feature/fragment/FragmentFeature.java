package app.feature.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.carousel.HomeActivity;
import com.renrenia.jbbaccts.ui.fragment.FootmarkFragment;
import com.renrenia.jbbaccts.ui.fragment.HealthyFragment;

import feature.HomeTabs;
import feature.TabFragment;
import sdk.core.module.Module;

/**
 * Start-up module that gives the home screen the fragment of each tab: the step goal and medals,
 * the calorie-to-steps page, whose Start opens the step page with its goal, and plain tab pages
 * for the other two.
 */
public final class FragmentFeature implements Module {
    @Override
    public void init(Context context) {
        HomeTabs.setFragmentFactory(index -> {
            switch (index) {
                case 0:
                    return new FootmarkFragment();
                case 1:
                    HealthyFragment healthy = new HealthyFragment();
                    // Start opens the step page, which reads its goal from its arguments
                    healthy.setListener(result -> {
                        HomeActivity home = (HomeActivity) healthy.requireActivity();
                        home.selectTab(0);
                        FragmentManager manager = home.getSupportFragmentManager();
                        for (Fragment page : manager.getFragments()) {
                            if (page instanceof FootmarkFragment) {
                                page.setArguments(result);
                                manager.beginTransaction().detach(page).commitNowAllowingStateLoss();
                                manager.beginTransaction().attach(page).commitNowAllowingStateLoss();
                            }
                        }
                    });
                    return healthy;
                default:
                    return new TabFragment();
            }
        });
    }
}
