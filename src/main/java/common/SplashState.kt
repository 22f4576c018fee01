package common

import org.greenrobot.eventbus.EventBus

/** Tells the event bus's subscribers the state of the privacy agreement (1: accepted). */
class AgreementNotifier(val state: Int) {
    companion object {
        @JvmStatic
        fun notifyObservers(state: Int) {
            EventBus.getDefault().post(AgreementNotifier(state))
        }
    }
}

/** Start-up flags shared by the splash screen and the tag upload. */
object SplashState {
    /** The tag service has answered. */
    @JvmStatic
    var wpCloudReady = false
}
