/*
 * Handles a tap on the agreement accept action for a SplashFragment. It marks the agreement as
 * shown, and on first acceptance stores a KV flag and notifies observers with 1. It then opens the
 * next page if the fragment is ready.
 */
package app.splash

import app.storage.kv.KvStore
import app.strings.StringDecoders
import common.AgreementNotifier

/**
 * 同意协议被点击后的逻辑：
 * 标记已显示 → 首次同意时存入 KV 并通知观察者 → 继续到下一页。
 */
internal class AgreeAgreementCoroutine(private val splash: SplashFragment) {
    /**
     * 同意协议被点击后的主逻辑。
     */
    fun run() {
        SplashFragment.setAgreementShown(splash, true)

        // 首次同意：存入 KV 并通知观察者
        if (!SplashFragment.isAgreementAccepted(splash)) {
            KvStore.INSTANCE.putBoolean(StringDecoders.decodeString(""), true)
            AgreementNotifier.notifyObservers(1)
        }

        // 继续到下一页
        if (SplashFragment.isReadyToContinue(splash)) {
            // grantSplash is true only when something is pending and the agreement is accepted.
            val grantSplash = if (SplashFragment.hasPending(splash)) {
                SplashFragment.isAgreementAccepted(splash)
            } else {
                false
            }
            SplashFragment.openNextPage(splash, grantSplash)
        }
    }
}
