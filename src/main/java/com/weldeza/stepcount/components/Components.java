/*
 * Supplies the app's startup wiring. One method gives the application component that receives the
 * attach and create callbacks. The other gives the fixed list of modules handed to the module
 * registry at launch.
 */
package com.weldeza.stepcount.components;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.List;

import app.ads.pangle.PangleAdapter;
import app.tinker.bootstrap.TinkerAppLike;
import com.platform.app.bootstrap.component.ApplicationComponent;
import app.coin.dialog.CoinDialogManager;
import app.crash.bootstrap.BuglyInitializer;
import com.platform.app.device.info.DeviceFeature;
import app.feature.fragment.FragmentFeature;
import app.launcher.LauncherFeature;
import app.main.feature.browser.module.BrowserModule;
import app.startup.init.ContextInitializer;
import com.platform.app.lifecycle.impl.LifecycleModule;
import com.platform.app.splash.impl.ContentSdkModule;
import app.task.TaskModule;
import sdk.core.module.Module;
import com.platform.storage.mmkv.MmkvFeature;

/**
 * @description: 组件
 */
public class Components {

    /**
     * Kept so the method survives shrinking and renaming. It returns the static INSTANCE field
     * rather than building a new object, so repeated calls reach the same component.
     */
    @Keep
    public static ApplicationComponent getApplicationComponent() {
        return TinkerAppLike.INSTANCE;
    }

    /**
     * Builds a new fixed-size list on each call, mixing shared INSTANCE objects with newly
     * constructed modules. Callers must copy it before adding or removing entries, as
     * App.loadComponent does.
     */
    public static List<Module> getModules() {
        return Arrays.asList(
                PangleAdapter.INSTANCE,
                CoinDialogManager.INSTANCE,
                new LauncherFeature(),
                new TaskModule(),
                new FragmentFeature(),
                new LifecycleModule(),
                new MmkvFeature(),
                new ContentSdkModule(),
                new BuglyInitializer(),
                new DeviceFeature(),
                new BrowserModule(),
                new ContextInitializer()
        );
    }

}
