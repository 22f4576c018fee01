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

    public InitThread(String s, Context context, String str, String str2) {
        super(ShadowThread.makeThreadName(s, "\u200borg.brirelor.ShuMUtils$2"));
        this.context = context;
        this.storeName = str;
        this.appId = str2;
    }

    @Override
    public void run() {
        LibraryLoader.loadLibrary(this.context, "du");
        try {
            Main.init(this.context, "YOUR_SHUZILM_API_KEY");
            ShuMUtils.getInitDone().set(true);
            if (this.storeName != null && this.appId != null) {
                ShuMUtils.setStoreConfig(this.context, this.storeName);
                ShuMUtils.putData("id", this.appId);
                ShuMUtils.fetchQueryId(this.context, this.storeName, null, 1, new ResultListener() {
                    @Override
                    public void handler(String str) {
                        if (!TextUtils.isEmpty(str)) {
                            ShuMUtils.setQueryId(str);
                        }
                    }
                });
            }
        } catch (Throwable unused) {
        }
    }
}
