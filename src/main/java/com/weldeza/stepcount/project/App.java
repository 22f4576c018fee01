/*
 * Bootstraps the process as a Tinker application-like delegate. On base-context attach it records
 * itself, installs the crash handler with its report plugins, and registers an anonymous IPaste
 * configuration with the SDK. It then forwards the attach to the shared application component. On
 * create it initialises the module list through the registry, registers a receiver for
 * system-dialog closes, and forwards the create callback. Crash handling and SDK configuration are
 * in place before any component or module receives a callback.
 */
package com.weldeza.stepcount.project;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Keep;

import com.tencent.tinker.entry.ApplicationLike;
import com.weldeza.bridge.paster.itf.IPaste;
import com.weldeza.stepcount.components.Components;
import com.welravex.baccts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.carousel.CachedViewBase;
import app.carousel.HomeActivity;
import app.common.HomeBroadcastSender;
import app.common.HomeKeyReceiver;
import app.config.CrashHandlerConfig;
import app.crash.CrashHandler;
import app.crash.report.ActivityHistory;
import app.crash.report.ActivityTracker;
import app.crash.report.CachedReportUploader;
import app.crash.report.CommandOutputCollector;
import app.crash.report.ConfigurationCollector;
import app.crash.report.CrashFilterHandler;
import app.crash.report.CrashLogCollector;
import app.crash.report.DeviceStorageInfo;
import app.crash.report.FileReportHandler;
import app.crash.report.OomDumpHandler;
import app.strings.StringDecoders;
import app.strings.table.StringTable;
import sdk.core.Sdk;
import sdk.core.module.Module;
import sdk.core.module.ModuleRegistry;

/**
 * @description: 应用
 */
@Keep
public final class App extends ApplicationLike {

    public static final String TAG = StringDecoders.decodeString("");

    /**
     * Static holder instance; Companion has no members, so this field carries no state.
     */
    public static final Companion Companion = new Companion();

    public App app;

    /**
     * All six arguments pass unchanged to ApplicationLike; this class keeps no copy of them.
     */
    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        setApp(this);
        // Installed first so the handler is already in place while the SDK configuration and
        // component attach below run.
        installCrashHandler();
        // Sets the SDK configuration before the component attach and before onCreate loads
        // modules, so those steps find it already registered.
        initConfig();
        // Receives the raw base context, the wrapped Application and this delegate.
        Components.getApplicationComponent().onAttachBaseContext(base, getApplication(), this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Modules are initialised before the receiver is registered and before the component's
        // onAppCreate, so both run after every listed module has been handed to the registry.
        loadComponent(getApplication());

        // home and recents keys: reported to the app as the local WALK_ACT_HOME broadcast
        HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver(getApplication());
        homeKeyReceiver.listener = new HomeBroadcastSender(getApplication());
        // Registered on the Application context, so it stays bound to the process rather than to
        // any activity.
        getApplication().registerReceiver(homeKeyReceiver.receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The Application fills both of the first two parameters, followed by this delegate.
        Components.getApplicationComponent()
                .onAppCreate(getApplication(), getApplication(), this);
    }

    /**
     * Registers an anonymous IPaste on the shared Sdk instance. Most getters return a decoded
     * constant. Of the two init overloads and launch, only init(Context, boolean) does anything.
     */
    private void initConfig() {
        Sdk.instance.setPaste(new IPaste() {
            @Override
            public void init(Application application) {
            }

            @Override
            public void init(Context context, boolean showLoading) {
                // A null context is ignored, so no activity starts and the showLoading flag is
                // dropped.
                if (context != null) {
                    // Opens CachedViewBase and forwards showLoading to it as a boolean extra.
                    Intent intent = new Intent(context, CachedViewBase.class);
                    intent.putExtra(StringDecoders.decodeString(""), showLoading);
                    context.startActivity(intent);
                }
            }

            @Override
            public void launch(Application application) {
            }

            @Override
            public String getAppId() {
                return StringDecoders.decodeString("");
            }

            @Override
            public String getAppName() {
                return StringDecoders.decodeString("");
            }

            @Override
            public String getBrand() {
                return StringDecoders.decodeString("");
            }

            @Override
            public String getChannel() {
                return StringDecoders.decodeString("");
            }

            @Override
            public String getProcessName() {
                return StringDecoders.decodeString("");
            }

            @Override
            public int getVersionCode() {
                return -1;
            }

            @Override
            public String getPid() {
                return StringDecoders.decodeString("");
            }

            @Override
            public Map<String, String> getExtraParams() {
                // Hands back the map from StringTable directly, with no filtering.
                return StringTable.getTable();
            }

            @Override
            public String getServerUrl() {
                return StringDecoders.decodeString("");
            }

            @Override
            public int getMinSdkLevel() {
                return R.mipmap.jsi8;
            }

            @Override
            public Class<?> getTargetClass() {
                return HomeActivity.class;
            }

            @Override
            public String getPrivacyAgreement() {
                return StringDecoders.decodeString("");
            }

            @Override
            public String getPolicyUrl() {
                return StringDecoders.decodeString("");
            }
        });
    }

    /**
     * Adds ten report plugins to the config's own list before installIfNeeded, so the handler has
     * all of them when it is installed.
     */
    private void installCrashHandler() {
        Application application = getApplication();
        CrashHandlerConfig config = new CrashHandlerConfig(application);
        config.getPlugins().addAll(Arrays.asList(
                new ActivityHistory(application),
                new ActivityTracker(application),
                new CachedReportUploader(application),
                new CommandOutputCollector(),
                new ConfigurationCollector(application),
                new CrashFilterHandler(),
                new CrashLogCollector(application),
                new DeviceStorageInfo(),
                new FileReportHandler(),
                new OomDumpHandler()));
        CrashHandler.installIfNeeded(config);
    }

    private void loadComponent(Context context) {
        // Copies the fixed-size list from getModules into a new ArrayList, so the registry gets
        // its own resizable list.
        ArrayList<Module> myComponents = new ArrayList<>(Components.getModules());
        ModuleRegistry.instance.initModules(context, myComponents);
    }

    /**
     * Returns the self-reference, which stays null until onBaseContextAttached runs.
     */
    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /*
     * 伴生对象
     */
    public static final class Companion {
        public Companion() {
        }
    }

}
