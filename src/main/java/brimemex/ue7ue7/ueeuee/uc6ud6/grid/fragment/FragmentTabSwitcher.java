/*
 * Switches which fragment is visible in one container when a tab bar reports a selection.
 * onTabSelected hides the current fragment, then shows the cached fragment for the new index or
 * gets one from obtainFragment. obtainFragment reuses a fragment the FragmentManager already holds
 * under the tag from makeTag, or else creates one through the factory and adds it. These methods
 * share a single transaction field, which is started lazily and committed at the end of
 * onTabSelected. setFragmentFactory must be called before selecting an index that is neither
 * cached nor found by tag, or getFragmentFactory throws.
 */
package brimemex.ue7ue7.ueeuee.uc6ud6.grid.fragment;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.carousel.TabBar;

import app.strings.StringDecoders;
import app.ui.fragment.LazyFragment;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one fragment per tab in a container, hiding the previous one and caching created fragments.
 */
public final class FragmentTabSwitcher implements TabBar.OnTabSelectedListener {

    /**
     * 当前标签索引，默认是 -1
     */
    public int currentIndex = -1;

    /**
     * fragment管理器
     */
    public FragmentManager fragmentManager;

    /**
     * fragment事务
     */
    public FragmentTransaction transaction;

    /**
     * 缓存的fragments
     */
    public Fragment[] fragments;

    /**
     * fragment实例提供者
     */
    public Function1<? super Integer, ? extends Fragment> fragmentFactory;

    /**
     * fragment容器Id
     */
    @IdRes
    public int containerId;

    /**
     * count sets the size of the cache array, so every tab index passed in later must lie between
     * 0 and count - 1.
     */
    public FragmentTabSwitcher(FragmentActivity activity, @IdRes int containerId, int count) {
        super();
        Intrinsics.checkNotNullParameter(activity, StringDecoders.decode(""));
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, StringDecoders.decode(""));
        this.fragmentManager = supportFragmentManager;
        this.containerId = containerId;
        this.fragments = new Fragment[count];
    }

    // tag under which the fragment for an index is added to the container
    public final String makeTag(int id, final long index) {
        // Because the tag includes both the container id and the index, obtainFragment can find a
        // fragment previously added under the same tag instead of adding a duplicate.
        return StringDecoders.decode("") + id + ':' + index;
    }

    /**
     * Throws when no factory has been set; the cast narrows the stored wildcard type for callers.
     */
    public final Function1<Integer, Fragment> getFragmentFactory() {
        Function1<? super Integer, ? extends Fragment> factory = this.fragmentFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
            throw null;
        }
        return (Function1<Integer, Fragment>) factory;
    }

    @Override
    public void onTabSelected(int index) {
        // Reselecting the current tab changes nothing and commits nothing.
        if (index == this.currentIndex) {
            return;
        }
        if (transaction == null) {
            transaction = this.fragmentManager.beginTransaction();
        }
        // A value of -1 means no tab has been selected yet, so there is nothing to hide.
        if (currentIndex != -1) {
            Fragment currentFragment = this.fragments[currentIndex];
            if (currentFragment != null) {
                // Clearing the menu and visibility flags tells the hidden fragment it is no longer
                // the one in front.
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
                if (this.transaction != null) {
                    this.transaction.hide(currentFragment);
                }
            }
        }
        Fragment fragment = this.fragments[index];
        // This is the first visit to this index through this switcher; obtainFragment either adds
        // a new fragment or shows an existing one within the same transaction.
        if (fragment == null) {
            fragment = obtainFragment(index);
            this.fragments[index] = fragment;
        } else {
            if (this.transaction != null) {
                this.transaction.show(fragment);
            }
        }
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
        this.currentIndex = index;
        if (this.transaction != null) {
            // The commit runs synchronously and does not throw if the activity's state has already
            // been saved.
            this.transaction.commitNowAllowingStateLoss();
        }
        // Cleared because a committed transaction cannot be reused, so the next selection starts a
        // new one.
        this.transaction = null;
    }

    public final void setFragmentFactory(Function1<? super Integer, ? extends Fragment> fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    public final Fragment getCurrentFragment() {
        // Returns null while currentIndex is -1, or when the slot has not been filled.
        return ArraysKt.getOrNull(this.fragments, this.currentIndex);
    }

    public final Fragment createFragment(int index) {
        return getFragmentFactory().invoke(index);
    }

    public final Fragment obtainFragment(int index) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        String tag = this.makeTag(this.containerId, index);
        // A fragment found by tag is shown rather than added again; if it is a LazyFragment, it is
        // also flagged for a pending refresh.
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = this.createFragment(index);
            if (this.transaction != null) {
                this.transaction.add(this.containerId, fragment, tag);
            }
        } else {
            if (this.transaction != null) {
                this.transaction.show(fragment);
            }
            if (fragment instanceof LazyFragment) {
                ((LazyFragment) fragment).markPendingRefresh();
            }
        }
        return fragment;
    }
}
