package app.splash

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ids.LayoutIds
import com.welravex.baccts.R
import app.storage.kv.KvStore
import app.strings.StringDecoders
import common.SplashState
import feature.StartupFlags
import kotlinx.coroutines.launch
import sdk.core.Sdk

/**
 * The splash screen's page: asks for the privacy agreement on the first launch, waits for the tag
 * service, then opens the home screen (or, when it was opened over the running app, closes).
 */
class PermissionChecker : Fragment() {
    private var agreementShown = false
    private var opened = false
    private var wpCloudSkipped = false
    private val startTimeMillis = System.currentTimeMillis()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.splashLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StartupFlags.showing = true
        val agreement = view.findViewById<View>(R.id.splash_agreement)!!
        if (!isAgreementAccepted(this)) {
            agreement.visibility = View.VISIBLE
            view.findViewById<View>(R.id.splash_agree)!!.setOnClickListener {
                agreement.visibility = View.GONE
                AgreeAgreementCoroutine(this).run()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            WaitWpCloudCoroutine(WAIT_MILLIS, true, this@PermissionChecker, INTERVAL_MILLIS).run()
            if (isReadyToContinue(this@PermissionChecker)) {
                openNextPage(this@PermissionChecker, hasPending(this@PermissionChecker))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StartupFlags.showing = false
    }

    companion object {
        const val WAIT_MILLIS = 10_000L
        const val INTERVAL_MILLIS = 500L

        @JvmStatic
        fun setAgreementShown(checker: PermissionChecker, shown: Boolean) {
            checker.agreementShown = shown
        }

        @JvmStatic
        fun isAgreementAccepted(checker: PermissionChecker) =
            KvStore.accessor.getBoolean(StringDecoders.decodeString(""), false)

        @JvmStatic
        fun isReadyToContinue(checker: PermissionChecker) =
            !checker.opened && checker.isAdded && isAgreementAccepted(checker)

        /** The splash was opened over the running app (the gate after a stay in the background). */
        @JvmStatic
        fun hasPending(checker: PermissionChecker) =
            checker.requireActivity().intent.getBooleanExtra(StringDecoders.decodeString(""), false)

        /** Opens the home screen; with [grantSplash] the app is already underneath, so the gate only closes. */
        @JvmStatic
        fun openNextPage(checker: PermissionChecker, grantSplash: Boolean) {
            if (checker.opened) return
            checker.opened = true
            checker.wpCloudSkipped = !SplashState.wpCloudReady
            val activity = checker.requireActivity()
            if (!grantSplash) {
                activity.startActivity(Intent(activity, Sdk.instance.getInitializerClass()))
            }
            activity.finish()
        }

        @JvmStatic
        fun isWpCloudSkipped(checker: PermissionChecker) = checker.wpCloudSkipped

        @JvmStatic
        fun getStartTimeMillis(checker: PermissionChecker) = checker.startTimeMillis

        @JvmStatic
        fun isWpCloudUploaded(checker: PermissionChecker) = SplashState.wpCloudReady
    }
}
