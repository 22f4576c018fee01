package app.step.counter.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The activity-recognition permission that step counting needs (a runtime permission from API 29).
 */
class ActivityRecognitionPermission(private val context: Context) {

    fun hasPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) ==
            PackageManager.PERMISSION_GRANTED

    /** Asks the system for the permission when it is missing and the context is an activity. */
    fun requestPermission() {
        if (!hasPermission() && context is Activity) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), REQUEST_CODE)
        }
    }

    private companion object {
        const val REQUEST_CODE = 101
    }
}
