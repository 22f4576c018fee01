/*
 * Exposes step syncing through the module registry: init registers this object under the
 * StepSyncApi name and starts the singleton StepSyncManager with the context, and the other two
 * calls forward to that manager, so init should run before them.
 */
package app.crash.bootstrap;

import android.content.Context;

import app.sdk.core.api.StepSyncApi;
import sdk.core.module.ModuleRegistry;
import stepcount.sync.StepSyncManager;

public final class BuglyInitializer implements StepSyncApi {

    // Registers this instance under the interface's class name.
    @Override
    public void init(Context context) {
        final ModuleRegistry registry = ModuleRegistry.instance;
        registry.registerModule(
                StepSyncApi.class.getName(),
                this
        );
        StepSyncManager.instance.start(context);
    }

    @Override
    public void setSyncInterval(long intervalMs) {
        // The interval is in milliseconds and is passed through unchanged, with no range check
        // here.
        StepSyncManager.instance.setIntervalMillis(intervalMs);
    }

    @Override
    public int getSteps() {
        return StepSyncManager.instance.getSteps();
    }
}
