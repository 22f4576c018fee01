package app.crash.bootstrap;

import android.content.Context;

import app.sdk.core.api.StepSyncApi;
import sdk.core.module.ModuleRegistry;
import stepcount.sync.StepSyncManager;

public final class BuglyInitializer implements StepSyncApi {

    // Registers this instance under the interface's class name.
    @Override
    public void init(Context context) {
        final ModuleRegistry registry = ModuleRegistry.INSTANCE;
        registry.registerModule(
                StepSyncApi.class.getName(),
                this
        );
        StepSyncManager.INSTANCE.start(context);
    }

    @Override
    public void setSyncInterval(long intervalMs) {
        StepSyncManager.INSTANCE.setIntervalMillis(intervalMs);
    }

    @Override
    public int getSteps() {
        return StepSyncManager.INSTANCE.getSteps();
    }
}
