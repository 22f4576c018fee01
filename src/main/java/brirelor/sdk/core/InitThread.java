/*
 * Runs the SDK's setup off the calling thread. It loads the native library and calls Main.init,
 * then marks ShuMUtils as initialized. When both store name and app id are present, it also
 * configures the store, stores the app id and requests a query id, caching any non-empty result in
 * ShuMUtils.
 */
package brirelor.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import app.carrier.LibraryLoader;

import cn.shuzilm.core.Main;

import com.didiglobal.booster.instrument.ShadowThread;

public class InitThread extends Thread {
    public final String appId;
    public final Context context;
    public final String storeName;

    public InitThread(String name, Context context, String storeName, String appId) {
        // The thread name is built through ShadowThread from the given name plus a fixed marker
        // string.
        super(ShadowThread.makeThreadName(name, "\u200borg.brirelor.ShuMUtils$2"));
        this.context = context;
        this.storeName = storeName;
        this.appId = appId;
    }

    @Override
    public void run() {
        LibraryLoader.loadLibrary(this.context, "du");
        // The library load sits outside this block, so a failure there ends the thread, while any
        // throwable from here on is swallowed silently.
        try {
            Main.init(this.context, "YOUR_SHUZILM_API_KEY");
            // This must be set before putData and fetchQueryId below, because both return early
            // while initDone is false; if Main.init throws, it stays false.
            ShuMUtils.getInitDone().set(true);
            if (this.storeName != null && this.appId != null) {
                ShuMUtils.setStoreConfig(this.context, this.storeName);
                ShuMUtils.putData("id", this.appId);
                ShuMUtils.fetchQueryId(this.context, this.storeName, null, 1, new ResultListener() {
                    @Override
                    public void handler(String queryId) {
                        if (!TextUtils.isEmpty(queryId)) {
                            ShuMUtils.setQueryId(queryId);
                        }
                    }
                });
            }
        } catch (Throwable unused) {
        }
    }
}
