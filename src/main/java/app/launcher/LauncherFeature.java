package app.launcher;

import android.content.Context;

import app.account.check.LaunchStateApi;
import app.carousel.CachedViewBase;
import app.storage.kv.KvStore;
import sdk.core.module.Module;
import sdk.core.module.ModuleRegistry;

/**
 * Start-up module of the launch state: the home tab a launch asks for, kept in the key-value
 * store until the home screen has shown it.
 */
public final class LauncherFeature implements LaunchStateApi {
    public static final String KEY_LAUNCH_TAB = "launch_tab";

    @Override
    public void init(Context context) {
        ModuleRegistry.instance.registerModule(LaunchStateApi.class.getName(), this);
    }

    @Override
    public int getState() {
        return KvStore.INSTANCE.getInt(KEY_LAUNCH_TAB, -1);
    }

    @Override
    public void dismiss() {
        KvStore.INSTANCE.putInt(KEY_LAUNCH_TAB, -1);
    }

    @Override
    public boolean validate(String activityClassName) {
        return CachedViewBase.class.getName().equals(activityClassName);
    }
}
