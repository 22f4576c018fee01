package app.config;

import app.report.CrashFilter;

/**
 * Holds the crash filter that the crash wrapper and the filter plugin consult.
 */
public interface CrashFilterProvider {
    CrashFilter getConfig();
}
