package feature

import android.app.Activity
import app.task.sign.SignTaskActions
import sdk.core.module.ModuleAccess

/** The dialog the home screen shows when its info is refreshed: the sign card. */
class DialogHelper(private val activity: Activity, private val onConfirm: (() -> Unit)?) {
    fun show() {
        ModuleAccess.instance.getModule(SignTaskActions::class.java).showSignCard(activity) {
            onConfirm?.invoke()
        }
    }
}
