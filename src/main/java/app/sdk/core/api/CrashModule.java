package app.sdk.core.api;

import sdk.core.module.Module;

/**
 * Module API registered by {@code BuglyInitializer}: the step-sync interval and the current steps.
 */
public interface CrashModule extends Module {

    void setReportInterval(long intervalMs);

    int getStatus();
}
