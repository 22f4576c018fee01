package app.crash3;

/**
 * Decides whether a crash is the app's to swallow, and hears of each collected crash.
 */
public interface CrashListener {
    boolean accept(Thread thread, Throwable ex);

    void onCrash();
}
