package app.crash.bootstrap;

import android.content.Context;

import app.sdk.core.api.CrashModule;
import sdk.core.module.ModuleRegistry;
import stepcount.sync.StepSyncManager;

public final class BuglyInitializer implements CrashModule {

    // Registers this instance under the interface's class name.
    @Override
    public void init(Context context) {
        final ModuleRegistry registry = ModuleRegistry.INSTANCE;
        registry.registerModule(
                CrashModule.class.getName(),
                this
        );
        StepSyncManager.INSTANCE.start(context);
    }

    @Override
    public void setReportInterval(long intervalMs) {
        StepSyncManager.INSTANCE.setIntervalMillis(intervalMs);
    }

    @Override
    public int getStatus() {
        return StepSyncManager.INSTANCE.getSteps();
    }
}
