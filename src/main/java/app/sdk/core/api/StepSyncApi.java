package app.sdk.core.api;

import sdk.core.module.Module;

/**
 * Module API registered by {@code BuglyInitializer}: the step-sync interval and the current steps.
 */
public interface StepSyncApi extends Module {

    void setSyncInterval(long intervalMs);

    int getSteps();
}
