package app.pulse.tick;

import android.os.Build;
import android.os.Handler;

import brirelor.sdk.task.IdRetryTask;
import calnono.ueeue7.uc6ue7uc6uee.thread.ThreadManager;

/**
 * Starts the device registration a while after the start-up id task, and holds the listener
 * that says how the OAID is fetched and whether the fingerprint SDK starts.
 */
public final class IdStartupManager {
    public static final String TASK_STARTUP = "startup";
    public static final long START_DELAY_MS = 3000L;

    /** How the start-up id work runs. */
    public interface Listener {
        boolean needsOaidFetch();

        boolean isOaidEnabled();

        void prepare();

        boolean shouldInit();
    }

    /** Default: the OAID comes from the MSA helper on Android 8 and later; the SDK starts. */
    public static class DefaultListener implements Listener {
        @Override
        public boolean needsOaidFetch() {
            return false;
        }

        @Override
        public boolean isOaidEnabled() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        }

        @Override
        public void prepare() {
        }

        @Override
        public boolean shouldInit() {
            return true;
        }
    }

    private static final IdStartupManager INSTANCE = new IdStartupManager();

    private volatile Listener listener = new DefaultListener();

    public static IdStartupManager getInstance() {
        return INSTANCE;
    }

    public Listener getCurrentListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Runs the registration on the thread pool after {@link #START_DELAY_MS}. */
    public void startAfterDelay() {
        new Handler(ThreadManager.getHandlerThread().getLooper()).postDelayed(
                () -> ThreadManager.getInstance().submit(new IdRetryTask(TASK_STARTUP, false)), START_DELAY_MS);
    }
}
