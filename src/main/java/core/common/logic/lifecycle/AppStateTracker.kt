package core.common.logic.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/** Follows the activity that is on screen; registered for the activity lifecycle at start. */
class AppStateTracker private constructor() : Application.ActivityLifecycleCallbacks {
    private val handler = Handler(Looper.getMainLooper())
    var activity: Activity? = null
        private set
    private var resumed = false
    /** Set while the gate screen is being reopened over the home screen. */
    private var status = false

    fun setStatus(status: Boolean) {
        this.status = status
    }

    fun isResumed() = resumed

    /** Runs [block] on the main thread after the current message. */
    fun runDelayed(block: () -> Unit) {
        handler.post(block)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
        resumed = true
    }

    override fun onActivityPaused(activity: Activity) {
        resumed = false
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) this.activity = null
    }

    companion object {
        private val instance = AppStateTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
