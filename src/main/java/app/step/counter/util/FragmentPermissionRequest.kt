package app.step.counter.util

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A runtime permission request made from [fragment]. Setting the callback starts it: all granted
 * gives onGranted, a permission the user refused before gives onRationale, otherwise the system is
 * asked and its answer, passed to [handleResult], gives onGranted, onDenied or (refused for good)
 * onNeverAskAgain.
 */
class FragmentPermissionRequest(
    private val fragment: Fragment,
    private val permissions: Array<String>,
    private val requestCode: Int
) {
    interface Callback {
        fun onGranted(permissions: Array<out String>)
        fun onDenied()
        fun onRationale()
        fun onNeverAskAgain()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
        val context = fragment.context ?: return
        when {
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED } ->
                callback.onGranted(permissions)
            permissions.any { fragment.shouldShowRequestPermissionRationale(it) } -> callback.onRationale()
            else -> fragment.requestPermissions(permissions, requestCode)
        }
    }

    fun handleResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        val callback = callback ?: return
        when {
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                callback.onGranted(permissions)
            permissions.any { fragment.shouldShowRequestPermissionRationale(it) } -> callback.onDenied()
            else -> callback.onNeverAskAgain()
        }
    }
}
