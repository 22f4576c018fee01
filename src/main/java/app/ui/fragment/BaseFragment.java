/*
 * Base fragment that inflates its layout once, keeps the root view across view recreations, and
 * turns visibility hints into callbacks: onLazyLoad the first time it is visible after inflation,
 * then onVisible or onInvisible. isPrepared holds off hint handling until onCreateView has run
 * once, and lazyLoaded records that the one-time load happened.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    public Activity activity;

    public View rootView;
    public boolean lazyLoaded = false;
    public boolean isPrepared = false;

    public Map<Integer, View> viewMap = new LinkedHashMap<>();

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context makes this cast throw
        // ClassCastException.
        setHostActivity((Activity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, arguments and initViews run only on the first onCreateView; later calls
        // return the same rootView.
        if (rootView == null) {
            isPrepared = true;
            rootView = inflater.inflate(getLayoutId(), container, false);

            Bundle bundle = getArguments();
            if (bundle != null) {
                initArguments(bundle);
            }

            initViews(savedInstanceState);
            // Re-applies the current hint now that rootView exists, so a fragment already visible
            // gets onLazyLoad at once.
            setUserVisibleHint(getUserVisibleHint());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public abstract void initViews(Bundle savedInstanceState);

    public final void initArguments(Bundle bundle) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }

        // Overrides of onLazyLoad must call super, or lazyLoaded stays false and every visible
        // hint repeats the load; the lazy-load call does not also call onVisible.
        if (isVisibleToUser && rootView != null && !lazyLoaded) {
            onLazyLoad();
        } else if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 懒加载，在此加载数据
     */
    public void onLazyLoad() {
        lazyLoaded = true;
    }

    /**
     * Fragment隐藏时调用
     */
    public void onInvisible() {

    }

    /**
     * Fragment可见时调用
     */
    public void onVisible() {

    }

    public void clearCache() {
        viewMap.clear();
    }

    public final void setHostActivity(Activity activity) {
        this.activity = activity;
    }

    public final View getRootView() {
        return rootView;
    }

    public final Activity getRequiredHostActivity() {
        return activity;
    }

}
