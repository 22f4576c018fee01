/*
 * Start hooks that an ApplicationLike calls in the platform's order. onAttachBaseContext stores
 * the Application for app-wide lookup. onAppCreate runs later: it sets up the patch updater, then
 * WeChat registration, the ad adapter and the reporter, and last queues the OAID task on the
 * shared thread pool.
 */
package app.tinker.bootstrap

import android.app.Application
import android.content.Context
import app.ads.pangle.PangleAdapter
import app.auth.wechat.sdk.WeChatRegistrar
import app.device2.AppContext
import app.patch.update.PatchUpdater
import app.report.tracker.AppInitializer
import app.report.tracker.AppReporter
import brirelor.sdk.task.OaidTask
import calnono.ueeue7.uc6ue7uc6uee.thread.ThreadManager
import com.platform.app.bootstrap.component.ApplicationComponent
import com.tencent.tinker.entry.ApplicationLike
import sdk.core.Sdk

/** The app's start hooks: the app-wide context first, then what runs once every module is up. */
object TinkerAppLike : ApplicationComponent {
    override fun onAttachBaseContext(base: Context, application: Application, like: ApplicationLike) {
        // Attach comes before create, so the context is stored before any onAppCreate work begins.
        AppContext.attach(application)
    }

    override fun onAppCreate(context: Context, application: Application, like: ApplicationLike) {
        val updater = PatchUpdater.getInstance()
        // The ApplicationLike is set on the updater first, ahead of the registrations and the
        // handler message below.
        updater.applicationLike = like
        PatchUpdater.registerConfigReceiver()
        PatchUpdater.registerLifecycle()
        updater.handler.sendEmptyMessage(1)

        WeChatRegistrar.register(application, Sdk.instance.getAppId())
        PangleAdapter.INSTANCE.initSdk(Sdk.instance.getExtraParams(), Sdk.instance.getInitializerClass())
        AppInitializer.init(application, AppReporter::class.java)
        ThreadManager.getInstance().submit(OaidTask())
    }
}
