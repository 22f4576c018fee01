package app.feature.fragment;

import android.content.Context;

import com.renrenia.jbbaccts.ui.fragment.FootmarkFragment;
import com.renrenia.jbbaccts.ui.fragment.HealthyFragment;

import feature.SpUtils;
import feature.TabFragment;
import sdk.core.module.Module;

/**
 * Start-up module that gives the home screen the fragment of each tab: the step goal and medals,
 * the calorie-to-steps page, and plain tab pages for the other two.
 */
public final class FragmentFeature implements Module {
    @Override
    public void init(Context context) {
        SpUtils.setFragmentFactory(index -> {
            switch (index) {
                case 0:
                    return new FootmarkFragment();
                case 1:
                    return new HealthyFragment();
                default:
                    return new TabFragment();
            }
        });
    }
}
