package taskdata;

import app.storage.kv.KvStore;
import app.strings.StringDecoders;

/**
 * State of the running task, kept in the key-value store: its status (set through
 * TaskModule.setStatus) and the number of completed runs.
 */
public final class TaskState {
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;

    public static final Companion INSTANCE = new Companion();

    public static final class Companion {
        public final int getStatus() {
            return KvStore.INSTANCE.getInt(StringDecoders.decode(""), 0);
        }

        /** A task is under way (running or paused). */
        public final boolean isBusy() {
            int status = getStatus();
            return status == STATUS_RUNNING || status == STATUS_PAUSED;
        }

        /** No task is running right now. */
        public final boolean isStopped() {
            return getStatus() != STATUS_RUNNING;
        }

        public final int getCompletedCount() {
            return KvStore.INSTANCE.getInt(StringDecoders.decode(""), 0);
        }
    }
}
