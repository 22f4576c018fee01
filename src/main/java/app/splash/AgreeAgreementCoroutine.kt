package app.splash

import app.storage.kv.KvStore
import app.strings.StringDecoders
import common.AgreementNotifier

/**
 * 同意协议被点击后的逻辑：
 * 标记已显示 → 首次同意时存入 KV 并通知观察者 → 继续到下一页。
 */
internal class AgreeAgreementCoroutine(private val checker: PermissionChecker) {
    /**
     * 同意协议被点击后的主逻辑。
     */
    fun run() {
        PermissionChecker.setAgreementShown(checker, true)

        // 首次同意：存入 KV 并通知观察者
        if (!PermissionChecker.isAgreementAccepted(checker)) {
            KvStore.accessor.putBoolean(StringDecoders.decodeString(""), true)
            AgreementNotifier.notifyObservers(1)
        }

        // 继续到下一页
        if (PermissionChecker.isReadyToContinue(checker)) {
            val grantSplash = if (PermissionChecker.hasPending(checker)) {
                PermissionChecker.isAgreementAccepted(checker)
            } else {
                false
            }
            PermissionChecker.openNextPage(checker, grantSplash)
        }
    }
}
