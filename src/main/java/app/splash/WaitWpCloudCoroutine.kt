/*
 * Polls the tag service status for a SplashFragment until it reports 0 or 1, the wait budget runs
 * out, or the account module stops being bound. On readiness it sets SplashState.wpCloudReady,
 * logs an event with the status and the time elapsed since the splash start, and stops. While
 * waiting, once 5 seconds or less remain, the upload flag is unset and the fragment is visible, it
 * tries to open the next page on the main dispatcher.
 */
package app.splash

import analytics.events.AppEventLogger
import app.account.observer.AccountObserverApi
import app.core.tag.TagManager
import app.strings.StringDecoders
import common.SplashState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import sdk.core.module.ModuleAccess

/**
 * 等待标签服务就绪
 * 定期检查Tag绑定状态，直到就绪或超时。
 */
internal class WaitWpCloudCoroutine(
    /** 剩余等待时间（毫秒） */
    private var remainingMillis: Long,
    /** 等待开关 */
    private var running: Boolean,
    private val splash: SplashFragment,
    /** 轮询间隔（毫秒） */
    private val intervalMillis: Long,
) {
    /**
     * Returns at once when disabled or out of budget; otherwise checks once before the first
     * delay, so an already ready tag is logged without waiting.
     */
    suspend fun run() {
        if (!running) return
        if (remainingMillis <= 0) return

        var status: Int
        // running follows the account module's bound state; the loop exits as soon as it turns
        // false.
        running = ModuleAccess.instance.getModule(AccountObserverApi::class.java).isBound

        // 如果已就绪或失败，直接跳过轮询
        status = TagManager.getTagStatus()
        if (status == 0 || status == 1) {
            // running ends true only for status 1, though status 0 also counts as ready.
            running = (status == 1)
            SplashState.wpCloudReady = true
            val tokenStatus = if (SplashFragment.isWpCloudSkipped(splash)) {
                StringDecoders.decodeString("")
            } else {
                StringDecoders.decodeString("")
            }
            val statusStr = status.toString()
            val elapsedMs = System.currentTimeMillis() - SplashFragment.getStartTimeMillis(splash)
            AppEventLogger.logEventWithValue(
                StringDecoders.decodeString(""),
                null, null, null, null, null,
                statusStr,
                null, null,
                tokenStatus,
                StringDecoders.decodeString(""),
                null, null, null,
                elapsedMs
            )
            return
        } else {
            delay(intervalMillis)
        }

        // 轮询等待
        while (true) {
            // The budget shrinks by one interval per pass: 12000 ms with a 1000 ms interval
            // reaches 5000 ms on the seventh pass, when the fallback first fires.
            remainingMillis -= intervalMillis

            // 剩余不足5秒且页面可见时，兜底尝试进入下一页
            if (remainingMillis <= 5000L && !SplashFragment.isWpCloudUploaded(splash) && splash.isVisible()) {
                // The fallback runs on the main dispatcher and repeats on every later pass while
                // its conditions hold.
                withContext(Dispatchers.Main) {
                    if (SplashFragment.isReadyToContinue(splash)) {
                        val grantSplash = if (SplashFragment.hasPending(splash)) {
                            SplashFragment.isAgreementAccepted(splash)
                        } else {
                            false
                        }
                        SplashFragment.openNextPage(splash, grantSplash)
                    }
                }
            }

            // 超时或不再运行 → 退出
            if (!running || remainingMillis <= 0) break

            // 更新状态并检查是否就绪
            running = ModuleAccess.instance.getModule(AccountObserverApi::class.java).isBound
            status = TagManager.getTagStatus()

            // Any other status means not ready yet, so wait one interval and poll again.
            if (status != 0 && status != 1) {
                delay(intervalMillis)
                continue
            }

            // TAG 已就绪 → 记录状态
            running = (status == 1)
            SplashState.wpCloudReady = true

            val tokenStatus = if (SplashFragment.isWpCloudSkipped(splash)) {
                StringDecoders.decodeString("")
            } else {
                StringDecoders.decodeString("")
            }
            val statusStr = status.toString()
            val elapsedMs = System.currentTimeMillis() - SplashFragment.getStartTimeMillis(splash)

            AppEventLogger.logEventWithValue(
                StringDecoders.decodeString(""),
                null, null, null, null, null,
                statusStr,
                null, null,
                tokenStatus,
                StringDecoders.decodeString(""),
                null, null, null,
                elapsedMs
            )

            // 成功就绪后 → 直接退出本轮
            break
        }
    }
}
