package app.crash2;

/**
 * An uncaught-exception handler that stands in front of another one.
 */
public interface CrashListener extends Thread.UncaughtExceptionHandler {
}
