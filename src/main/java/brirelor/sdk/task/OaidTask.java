/*
 * Gathers device data on the calling thread: the OAID on API 26 and up when enabled, the user
 * agent, permissions, listener preparation and the app id, with return values discarded. It then
 * submits a callable to TaskRunner that, when the listener allows it, initializes the SDK through
 * ShuMUtils.initSafely and refreshes ChannelCache. Finally it starts IdStartupManager's delayed
 * work.
 */
package brirelor.sdk.task;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.Callable;

import org.bun.mittmdid.help.MiitHelper;

import app.device2.AppContext;
import app.network.NetworkUtils;
import app.sdk.core.channel.ChannelCache;
import app.sdk.core.device.PermissionChecker;
import app.pulse.tick.IdStartupManager;
import brirelor.sdk.core.ShuMUtils;

import tasks.TaskRunner;

public class OaidTask implements Runnable {

    @Override
    public void run() {
        Context context = AppContext.getContext();
        // 获取 OAID
        if (IdStartupManager.getInstance().getCurrentListener().isOaidEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MiitHelper.getOAID();
        }
        NetworkUtils.getUserAgent(AppContext.getContext());
        PermissionChecker.check(context);
        IdStartupManager.getInstance().getCurrentListener().prepare();
        AppContext.getAppId();
        TaskRunner.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (IdStartupManager.getInstance().getCurrentListener().shouldInit()) {
                    // The app id and channel go in as id and store. Because initSafely ignores
                    // repeat calls, running this task again does not repeat the init.
                    ShuMUtils.initSafely(AppContext.getContext(), AppContext.getAppId(), AppContext.getChannel());
                    ChannelCache.refresh();
                }
                return true;
            }
        });
        IdStartupManager.getInstance().startAfterDelay();

    }
}
