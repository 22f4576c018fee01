/*
 * Hosts a tabbed screen. onCreate sets the layout first and then runs setupTabs, which takes the
 * adapter (a HomeTabPagerAdapter when none is set), builds a FragmentTabSwitcher over the fragment
 * container and registers this activity as the TabBar's listener. Taps arrive in onTabSelected,
 * which moves the switcher, adapter and bar together. A new intent goes through handleIntent and
 * restoreTab to pick a tab from its extras. Every selection path uses tabHelper, so setupTabs must
 * have run first.
 */
package app.ui.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import app.account.observer.AccountObserverApi;
import app.attr.ResourceToastKt;
import app.carousel.TabBar;
import analytics.events.AppEventLogger;
import app.common.thread.UiThreadRunner;
import app.config.AppConfig;
import app.home.HomeConfig;
import app.home.HomeTabPagerAdapter;
import app.storage.kv.KvStore;
import app.strings.StringDecoders;
import brimemex.ue7ue7.ueeuee.uc6ud6.grid.fragment.FragmentTabSwitcher;
import app.ui.main.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import sdk.core.module.ModuleAccess;
import app.device.StepSyncControl;

public abstract class BaseTabActivity extends MainActivity implements TabBar.OnTabSelectedListener {
    public TabPagerAdapter adapter;
    public FragmentTabSwitcher tabHelper;
    public TabBar tabBar;
    /**
     * Uptime in milliseconds of the last back press that showed the hint; 0 means there has been
     * no earlier press.
     */
    public long backPressedAt;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(StringDecoders.decodeString(""), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setupTabs, which looks up the TabBar with
        // findViewById and would otherwise find nothing.
        setContentView(LayoutIds.layoutMain);
        setupTabs();
        // Reading the companion makes sure the class is initialised
        HomeConfig.Companion homeConfig = HomeConfig.Companion;
        KvStore.INSTANCE.putBoolean(StringDecoders.decodeString(""), false);
        // userType is chosen in the order premium, trial mode, not logged in, otherwise, so a
        // premium account wins even in trial mode.
        AccountObserverApi account = ModuleAccess.instance.getModule(AccountObserverApi.class);
        String userType = StringDecoders.decodeString(account.isPremium() ? ""
                : AppConfig.INSTANCE.isTrialMode() ? ""
                : !account.isLoggedIn() ? "" : "");
        // With mask 2036 (binary 11111110100) only bits 0, 1 and 3 are clear, so the logged event
        // receives just its name, userType and plan explicitly.
        String planKey;
        String plan;
        // An active subscription is checked first and wins if an expired one is also reported.
        // plan stays null when neither is reported.
        if (account.hasActiveSubscription()) {
            planKey = "";
            plan = StringDecoders.decodeString(planKey);
        } else if (!account.hasExpiredSubscription()) {
            plan = null;
        } else {
            planKey = "";
            plan = StringDecoders.decodeString(planKey);
        }
        // Logs the screen event; the mask marks the parameters left at their defaults
        AppEventLogger.logEventWithParams$default(StringDecoders.decodeString(""),
                userType, null, plan, null, null, null, null, null, null, null, 2036, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        StepSyncControl.refresh();
        StepSyncControl.stop();
        StepSyncControl.init();
    }

    public TabPagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TabPagerAdapter tabPagerAdapter) {
        this.adapter = tabPagerAdapter;
    }

    /**
     * setIntent comes first so that getIntent, here and in later calls, returns the new extras
     * rather than the launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getIntent());
    }

    /**
     * Example: a first press at uptime 10000 is stored and posts the hint. A press at 11500 (1500
     * < 2000) leaves the screen, while one at 12500 restarts the window at 12500 and shows the
     * hint again.
     */
    @Override
    public void onBackPressed() {
        // A second press while the short hint shows (2 s) leaves the screen
        if (backPressedAt != 0L && SystemClock.uptimeMillis() - backPressedAt < 2000L) {
            super.onBackPressed();
            return;
        }
        backPressedAt = SystemClock.uptimeMillis();
        UiThreadRunner.post$default(UiThreadRunner.Companion.getInstance(), 0L, new ExitToastAction(), 1, null);
    }

    /**
     * Called by the TabBar on taps. tabHelper is used without a null check, so this relies on
     * setupTabs having run. The adapter and the bar are updated only when present.
     */
    @Override
    public void onTabSelected(int position) {
        tabHelper.onTabSelected(position);
        TabPagerAdapter tabPagerAdapter = getAdapter();
        if (tabPagerAdapter != null) {
            tabPagerAdapter.selectPage(tabBar, position);
        }
        if (tabBar != null) {
            tabBar.setCurrentItem(position);
        }
    }

    /**
     * Missing extras or missing keys give tabIndex -1, which restoreTab ignores; flags defaults to
     * 16.
     */
    public final void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        int tabIndex = extras != null ? extras.getInt(StringDecoders.decodeString(""), -1) : -1;
        int subIndex = extras != null ? extras.getInt(StringDecoders.decodeString(""), -1) : -1;
        int flags = extras != null ? extras.getInt(StringDecoders.decodeString(""), 16) : 16;
        restoreTab(tabIndex, subIndex, flags);
    }

    // Switches to the requested tab unless it is already the current one
    public final void restoreTab(int tabIndex, int subIndex, int flags) {
        boolean alreadySelected = false;
        int target = -1;

        // Only 0 to 4 pass through. Any other value, such as the -1 default or 7, leaves target at
        // -1, and nothing changes. With tabBar null, no tab counts as already selected, so the
        // switcher still moves.
        switch (tabIndex) {
            case 0:
                target = 0;
                break;
            case 1:
                target = 1;
                break;
            case 2:
                target = 2;
                break;
            case 3:
                target = 3;
                break;
            case 4:
                target = 4;
                break;
            default:
                target = -1;
                break;
        }

        if (target != -1) {
            if (tabBar != null) {
                if (tabBar.getCurrentItem() == target) {
                    alreadySelected = true;
                }
            }

            if (!alreadySelected) {
                tabHelper.onTabSelected(target);

                if (tabBar != null) {
                    tabBar.setCurrentItem(target);
                }
            }
        }
    }

    /**
     * An adapter set before this runs is kept; otherwise a HomeTabPagerAdapter is created and
     * stored. The switcher gets the container id and the adapter's count, gets its fragments
     * through FragmentFactory and starts on tab 0. The bar is then set to tab 0 to match.
     */
    public final void setupTabs() {
        TabPagerAdapter tabPagerAdapter = getAdapter();

        if (tabPagerAdapter == null) {
            tabPagerAdapter = new HomeTabPagerAdapter();
            setAdapter(tabPagerAdapter);
        }

        int viewId = ViewIds.viewFragmentContainer;
        int tabCount = tabPagerAdapter.getCount();

        FragmentTabSwitcher fragmentTabSwitcher = new FragmentTabSwitcher(this, viewId, tabCount);

        fragmentTabSwitcher.setFragmentFactory(new FragmentFactory(tabPagerAdapter));
        fragmentTabSwitcher.onTabSelected(0);
        tabHelper = fragmentTabSwitcher;
        // The TabBar may be absent from the layout. In that case tabBar stays null, and bindPager
        // still receives null.
        TabBar tabs = findViewById(ViewIds.viewTabPager);

        if (tabs != null) {
            tabs.setItems(tabPagerAdapter.getTabs());
            tabs.setSelectedTabListener(this);
            tabs.setCurrentItem(0);
        } else {
            tabs = null;
        }

        tabBar = tabs;
        tabPagerAdapter.bindPager(tabs);
    }

    // Shows the toast that hints at leaving the screen
    private final class ExitToastAction extends Lambda implements Function0 {
        ExitToastAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            ResourceToastKt.showToastRes(BaseTabActivity.this, StringIds.tabExitToast, Toast.LENGTH_SHORT);
            return Unit.INSTANCE;
        }
    }

    /**
     * Maps a tab position to adapter.getFragment. The argument must be a Number, or the cast
     * throws ClassCastException.
     */
    private final class FragmentFactory extends Lambda implements Function1 {
        private final TabPagerAdapter pagerAdapter;

        FragmentFactory(TabPagerAdapter tabPagerAdapter) {
            super(1);
            this.pagerAdapter = tabPagerAdapter;
        }

        @Override
        public Object invoke(Object position) {
            int index = ((Number) position).intValue();
            return this.pagerAdapter.getFragment(index);
        }
    }
}
