/*
 * Fragment that can be flagged for a refresh: markPendingRefresh sets a flag, and the next
 * onVisible posts a delayed showView that makes the root visible and requests layout.
 */
package app.ui.fragment;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LazyFragment extends BaseFragment {

    public boolean pendingRefresh;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final void showView(LazyFragment fragment) {
        if (fragment.getRootView() != null && fragment.getUserVisibleHint()) {
            View view = fragment.getRootView();
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Replaces BaseFragment.clearCache, so here viewCache is the map emptied when the view is
     * destroyed.
     */
    @Override
    public void clearCache() {
        viewCache.clear();
    }

    public void markPendingRefresh() {
        pendingRefresh = true;
    }

    public final void refreshIfPending() {
        // The flag is cleared before posting so repeated visibility posts once; showView rechecks
        // the hint after 100 ms.
        if (pendingRefresh && getRootView() != null) {
            pendingRefresh = false;
            View view = getRootView();
            // 延迟后重新显示并刷新布局
            view.postDelayed(() -> showView(this), 100L);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshIfPending();
    }
}
