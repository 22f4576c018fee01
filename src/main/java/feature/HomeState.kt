package feature

import android.app.Activity
import androidx.fragment.app.Fragment

/** How the app was launched; 1 while the launch has a page of its own to show. */
object LaunchState {
    @JvmStatic
    var code = 0
}

/** Whether the gate screen is showing over the app. */
object StartupFlags {
    @JvmStatic
    var showing = false

    @JvmStatic
    fun isShowing() = showing
}

/** The home screens that are open. */
object LifecycleHelper {
    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun onCreate(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        activities.remove(activity)
    }
}

/** Makes the fragment of each home tab; set by the fragment module at start. */
object HomeTabs {
    @JvmStatic
    lateinit var fragmentFactory: (Int) -> Fragment
}

/** A home tab without a page of its own; it notes the events its page still has to log. */
open class TabFragment : Fragment() {
    var pendingEvent = false
    var pendingExtraEvent = false
}
