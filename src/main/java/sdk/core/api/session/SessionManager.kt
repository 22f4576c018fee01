package sdk.core.api.session

import android.app.Activity

/** The app's session: its open activities and whether it is in the foreground. */
class Session {
    val activities = mutableListOf<Activity>()
    var isForeground = false
        private set

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun setForeground(foreground: Boolean) {
        isForeground = foreground
    }
}

object SessionManager {
    val session = Session()
}
