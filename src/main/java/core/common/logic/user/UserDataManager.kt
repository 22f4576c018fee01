package core.common.logic.user

import org.greenrobot.eventbus.EventBus

/** Posted on the event bus when the user's data is to be fetched again. */
class UserDataRefreshEvent

object UserDataManager {
    @JvmStatic
    fun refresh() {
        EventBus.getDefault().post(UserDataRefreshEvent())
    }
}
