/*
 * Builds a CrashReporter around an existing uncaught-exception handler. The filter is passed
 * directly or taken from a CrashHandlerConfig's wrap filter, and the caller installs the returned
 * handler.
 */
package app.handlers;

import app.config.CrashHandlerConfig;
import app.crash2.CrashReporter;
import app.report.CrashFilter;

/**
 * Puts the filtering crash reporter in front of an uncaught-exception handler.
 */
public final class UncaughtHandlerWrapper {

    public static Thread.UncaughtExceptionHandler wrapHandler(Thread.UncaughtExceptionHandler handler,
            CrashHandlerConfig config) {
        return wrapHandler(handler, config.getWrapFilter());
    }

    public static Thread.UncaughtExceptionHandler wrapHandler(Thread.UncaughtExceptionHandler handler,
            CrashFilter filter) {
        return new CrashReporter(handler, filter);
    }
}
