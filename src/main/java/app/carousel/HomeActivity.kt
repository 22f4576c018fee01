/*
 * Hosts the home screen, where a four-item tab bar drives a fragment switcher and the starting tab
 * comes from LaunchStateApi or from intent extras. Local broadcasts report moves to the foreground
 * and background. Going to the background stores lastPauseTime. Returning after
 * AppConfig.getResumeInterval() schedules a delayed message, whose handler may pause the SDK
 * module, sets needsRefresh and calls Sdk init. The next onResume uses needsRefresh to resume the
 * SDK module when the task module is neither running nor paused. EventBus subscriptions refresh
 * data and may show a dialog, and onDestroy tears down the SDK module, both registrations and any
 * pending messages.
 */
package app.carousel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import core.common.logic.EventLogger
import app.account.check.LaunchStateApi
import core.common.logic.home.AppForegroundEvent
import core.common.logic.home.HomeInfoRefreshEvent
import app.task.api.TaskActions
import sdk.core.Sdk
import core.common.logic.lifecycle.AppStateTracker
import sdk.core.module.ModuleRegistry
import core.common.logic.sdk.SdkModule
import core.common.logic.user.UserDataRefreshEvent
import core.common.logic.user.UserDataManager
import core.common.ui.R
import core.common.ui.config.AppConfig
import app.ui.main.MainActivity
import brimemex.ue7ue7.ueeuee.uc6ud6.grid.fragment.FragmentTabSwitcher
import app.storage.kv.KvStore
import core.common.ui.text.DecodeInit
import app.attr.ResourceToastKt.showToastRes
import feature.DialogHelper
import feature.LaunchState
import feature.LifecycleHelper
import feature.HomeTabs
import feature.StartupFlags
import feature.TabFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.device.StepSyncControl

/**
 * The activity is its own tab-bar listener, so taps arrive in onTabSelected, while selectTab
 * handles tab changes made from code.
 */
class HomeActivity : MainActivity(), TabBar.OnTabSelectedListener {
    private lateinit var tabController: FragmentTabSwitcher
    private var tabBar: TabBar? = null
    /**
     * This stays 0 until the first background broadcast arrives, so an early foreground check
     * compares against epoch zero.
     */
    private var lastPauseTime = 0L
    /**
     * The handler sets this flag. onResume clears it only when it actually resumes the SDK module,
     * so a running or paused task leaves it set for a later resume.
     */
    private var needsRefresh = false

    /**
     * This receiver is registered with LocalBroadcastManager in onCreate and unregistered in
     * onDestroy, so it only hears in-process broadcasts while the activity exists.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                DecodeInit.deo("") -> {
                    EventLogger.logEvent(DecodeInit.deo(""))
                    EventBus.getDefault().post(AppForegroundEvent(true))
                    // Clearing the queue first means repeated foreground notices leave at most one
                    // delayed message pending.
                    handler.removeCallbacksAndMessages(null)
                    val interval = AppConfig.getResumeInterval()
                    // Only relaunch when the app stayed in the background long enough
                    if (System.currentTimeMillis() - lastPauseTime >= interval) {
                        // For example, with an interval of 30000 ms and the last pause 40 s ago,
                        // 40000 >= 30000, so the message runs 100 ms later on the main looper.
                        handler.sendEmptyMessageDelayed(65539, 100L)
                    }
                }
                DecodeInit.deo("") -> {
                    EventLogger.logEvent(DecodeInit.deo(""))
                    EventBus.getDefault().post(AppForegroundEvent(false))
                    lastPauseTime = System.currentTimeMillis()
                    // This cancels a delayed message that has not run yet, so going back to the
                    // background within the 100 ms delay skips it.
                    handler.removeCallbacksAndMessages(null)
                }
                DecodeInit.deo("") -> {
                    // The broadcast is ignored unless AppStateTracker reports this home screen as
                    // the current activity.
                    if (AppStateTracker.getInstance().activity !is HomeActivity) {
                        return
                    }
                    val tabFragment = tabController.getCurrentFragment() as? TabFragment ?: return
                    // The two flags are checked independently, so one broadcast can log zero, one
                    // or two extended events.
                    if (tabFragment.pendingEvent) {
                        EventLogger.logExtendedEvent(DecodeInit.deo(""))
                    }
                    if (tabFragment.pendingExtraEvent) {
                        EventLogger.logExtendedEvent(DecodeInit.deo(""))
                    }
                }
            }
        }
    }

    /**
     * The handler is bound to the main looper, so handleMessage runs on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 65539) {
                val isRecording = ModuleRegistry.getModule(TaskActions::class.java).isRunning()
                // The SDK module is paused only when the task is neither paused nor running.
                // needsRefresh is set in either case.
                if (!ModuleRegistry.getModule(TaskActions::class.java).isPaused() && !isRecording) {
                    ModuleRegistry.getModule(SdkModule::class.java).pause()
                }
                needsRefresh = true
                AppStateTracker.getInstance().setStatus(true)
                EventLogger.logEvent(DecodeInit.deo(""))
                Sdk.instance.init(this@HomeActivity, true)
                // overridePendingTransition affects a transition started just before it, so it has
                // to come after the init call.
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        tabBar = findViewById(R.id.tab_bar)
        tabBar?.setItems(
            arrayOf(
                TabBar.TabItem(
                    R.drawable.tab_pressed_normal,
                    R.drawable.tab_pressed_combo,
                    R.color.tab_text_normal,
                    R.color.tab_text_selected,
                    R.string.welcome_to_mem
                ),
                TabBar.TabItem(
                    R.drawable.tab_cooling_combo,
                    R.drawable.tab_care_combo,
                    R.color.tab_text_normal,
                    R.color.tab_text_selected,
                    R.string.change_setting
                ),
                TabBar.TabItem(
                    R.drawable.tab_avanced_combo,
                    R.drawable.tab_avanced_combo,
                    R.color.tab_text_normal,
                    R.color.tab_text_selected,
                    R.string.assistant_setting_des
                ),
                TabBar.TabItem(
                    R.drawable.tab_setting_combo,
                    R.drawable.tab_setting_selected,
                    R.color.tab_text_normal,
                    R.color.tab_text_selected,
                    R.string.auto_recode_app
                )
            )
        )

        // The switcher is created with 4, the same count as the tab items above. Both selection
        // paths use positions 0 to 3.
        tabController = FragmentTabSwitcher(this, R.id.fragment_container, 4)
        tabController.setFragmentFactory(HomeTabs.fragmentFactory)

        // A launch state other than -1 names the starting tab, and it is dismissed right after
        // use. Otherwise tab 0 is shown.
        if (ModuleRegistry.getModule(LaunchStateApi::class.java).getState() != -1) {
            tabController.onTabSelected(ModuleRegistry.getModule(LaunchStateApi::class.java).getState())
            ModuleRegistry.getModule(LaunchStateApi::class.java).dismiss()
        } else {
            tabController.onTabSelected(0)
        }

        // The listener is attached only after the first selection. setCurrentItem then syncs the
        // bar to the switcher's index.
        tabBar?.setSelectedTabListener(this)
        tabBar?.setCurrentItem(tabController.currentIndex)

        KvStore.INSTANCE.putBoolean(DecodeInit.deo(""), false)

        // This registration is paired with unregister in onDestroy. Both @Subscribe methods run on
        // the main thread.
        EventBus.getDefault().register(this)

        LocalBroadcastManager.getInstance(this).registerReceiver(
            actionReceiver, IntentFilter().apply {
                addAction(DecodeInit.deo(""))
                addAction(DecodeInit.deo(""))
                addAction(DecodeInit.deo(""))
            }
        )

        LifecycleHelper.onCreate(this)
        EventLogger.logEvent(DecodeInit.deo(""))
    }

    /**
     * super is not called, so the back key never finishes this activity. It only shows the back
     * toast through AppStateTracker.runDelayed.
     */
    override fun onBackPressed() {
        AppStateTracker.getInstance().runDelayed {
            showToastRes(this@HomeActivity, R.string.back_toast, Toast.LENGTH_SHORT)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Extras are read from the intent stored by setIntent. A missing bundle or key gives -1,
        // which selectTab ignores.
        val bundle = getIntent().extras
        val index = bundle?.getInt(DecodeInit.deo(""), -1) ?: -1
        bundle?.getInt(DecodeInit.deo(""), -1)
        bundle?.getInt(DecodeInit.deo(""), 16)
        selectTab(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeInfo(event: HomeInfoRefreshEvent) {
        UserDataManager.refresh()

        // The dialog needs all of these: the task module enables it, StartupFlags is not showing,
        // the app is resumed, and the current activity is alive with LaunchState.code other than
        // 1.
        if (ModuleRegistry.getModule(TaskActions::class.java).isHomeDialogEnabled()
            && !StartupFlags.isShowing()
            && AppStateTracker.getInstance().isResumed()
        ) {
            // The tracker's current activity is used, so the dialog attaches to whichever screen
            // it reports.
            val activity = AppStateTracker.getInstance().activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed && LaunchState.code != 1) {
                DialogHelper(activity, null).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserData(event: UserDataRefreshEvent) {
        ModuleRegistry.getModule(TaskActions::class.java).getHomeInfo()
    }

    override fun onStart() {
        super.onStart()
        // This sequence of init, stop and refresh runs in that order every time the activity
        // starts.
        StepSyncControl.init()
        StepSyncControl.stop()
        StepSyncControl.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DecodeInit.deo(""), null)
    }

    override fun onResume() {
        super.onResume()

        // This repeats the launch-state check from onCreate, but goes through selectTab. An index
        // outside 0 to 3, or the tab already selected, is therefore skipped.
        if (ModuleRegistry.getModule(LaunchStateApi::class.java).getState() != -1) {
            selectTab(ModuleRegistry.getModule(LaunchStateApi::class.java).getState())
            ModuleRegistry.getModule(LaunchStateApi::class.java).dismiss()
        }

        val isRecording = ModuleRegistry.getModule(TaskActions::class.java).isRunning()
        val isPaused = ModuleRegistry.getModule(TaskActions::class.java).isPaused()

        // For example, after a relaunch needsRefresh is true. If a task is running, the SDK module
        // is not resumed here and the flag waits for a later onResume.
        if (needsRefresh && !isPaused && !isRecording) {
            needsRefresh = false
            ModuleRegistry.getModule(SdkModule::class.java).resume(this, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The SDK module is stopped, released and destroyed in that order, after super.onDestroy.
        ModuleRegistry.getModule(SdkModule::class.java).stop()
        ModuleRegistry.getModule(SdkModule::class.java).release()
        ModuleRegistry.getModule(SdkModule::class.java).destroy()
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)
        LifecycleHelper.onDestroy(this)
        // Pending messages are removed last, so a queued message cannot call Sdk init after
        // teardown.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onTabSelected(position: Int) {
        // Tapping position 3 starts the SDK module every time, before the fragment switches.
        if (position == 3) {
            ModuleRegistry.getModule(SdkModule::class.java).start(this, null)
        }
        tabController.onTabSelected(position)
    }

    fun selectTab(index: Int) {
        // Only 0 to 3 map to themselves. Any other value, including the -1 default from
        // onNewIntent, becomes -1 and returns.
        val position = when (index) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> -1
        }
        if (position == -1) return

        // Unlike onTabSelected, this path never starts the SDK module for position 3.
        if (tabBar?.getCurrentItem() == position) return

        tabController.onTabSelected(position)
        tabBar?.setCurrentItem(position)
    }
}
