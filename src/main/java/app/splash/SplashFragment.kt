/*
 * On view creation the page sets StartupFlags.showing and, if the agreement is not yet accepted,
 * shows the agreement panel; tapping agree hides it and runs AgreeAgreementCoroutine. At the same
 * time, a coroutine tied to the view runs WaitWpCloudCoroutine and then continues only if the page
 * has not already opened, is still added, and the agreement is accepted. openNextPage runs at most
 * once, and records whether SplashState.wpCloudReady was still false at that moment. The companion
 * functions give static access to the page's state.
 */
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
class SplashFragment : Fragment() {
    private var agreementShown = false
    private var opened = false
    /**
     * Set in openNextPage; true when the page moved on before SplashState.wpCloudReady was set.
     */
    private var wpCloudSkipped = false
    /**
     * Captured when the fragment object is constructed, not when its view is created.
     */
    private val startTimeMillis = System.currentTimeMillis()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.splashLayout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stays true from view creation until onDestroyView.
        StartupFlags.showing = true
        val agreement = view.findViewById<View>(R.id.splash_agreement)!!
        if (!isAgreementAccepted(this)) {
            agreement.visibility = View.VISIBLE
            view.findViewById<View>(R.id.splash_agree)!!.setOnClickListener {
                agreement.visibility = View.GONE
                AgreeAgreementCoroutine(this).run()
            }
        }
        // The view lifecycle scope cancels this coroutine when the view is destroyed, so the page
        // cannot open after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            WaitWpCloudCoroutine(WAIT_MILLIS, true, this@SplashFragment, INTERVAL_MILLIS).run()
            // The checks are repeated after the wait, because the fragment may have been detached
            // or may already have opened during it.
            if (isReadyToContinue(this@SplashFragment)) {
                openNextPage(this@SplashFragment, hasPending(this@SplashFragment))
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
        fun setAgreementShown(splash: SplashFragment, shown: Boolean) {
            splash.agreementShown = shown
        }

        @JvmStatic
        fun isAgreementAccepted(splash: SplashFragment) =
            KvStore.INSTANCE.getBoolean(StringDecoders.decodeString(""), false)

        @JvmStatic
        fun isReadyToContinue(splash: SplashFragment) =
            !splash.opened && splash.isAdded && isAgreementAccepted(splash)

        /** The splash was opened over the running app (the gate after a stay in the background). */
        @JvmStatic
        fun hasPending(splash: SplashFragment) =
            splash.requireActivity().intent.getBooleanExtra(StringDecoders.decodeString(""), false)

        /** Opens the home screen; with [grantSplash] the app is already underneath, so the gate only closes. */
        @JvmStatic
        fun openNextPage(splash: SplashFragment, grantSplash: Boolean) {
            // The opened flag makes repeated calls do nothing, so the next screen starts only
            // once.
            if (splash.opened) return
            splash.opened = true
            splash.wpCloudSkipped = !SplashState.wpCloudReady
            val activity = splash.requireActivity()
            // When grantSplash is true, no activity is started and only the current one finishes.
            if (!grantSplash) {
                activity.startActivity(Intent(activity, Sdk.instance.getInitializerClass()))
            }
            activity.finish()
        }

        @JvmStatic
        fun isWpCloudSkipped(splash: SplashFragment) = splash.wpCloudSkipped

        @JvmStatic
        fun getStartTimeMillis(splash: SplashFragment) = splash.startTimeMillis

        @JvmStatic
        fun isWpCloudUploaded(splash: SplashFragment) = SplashState.wpCloudReady
    }
}
