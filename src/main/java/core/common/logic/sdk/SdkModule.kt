package core.common.logic.sdk

import android.app.Activity
import sdk.core.module.Module

/** The content SDK that the fourth home tab starts, paused while the app is away. */
interface SdkModule : Module {
    fun start(activity: Activity, options: Any?)
    fun pause()
    fun resume(activity: Activity, options: Any?)
    fun stop()
    fun release()
    fun destroy()
}
