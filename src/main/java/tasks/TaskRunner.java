package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A piece of work run in the background whose end is handed to callbacks (Bolts-style task). */
public class TaskRunner<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    private final Object lock = new Object();
    private List<Runnable> continuations = new ArrayList<>();
    private T result;
    private Exception error;

    public static <T> TaskRunner<T> submit(final Callable<T> callable) {
        final TaskRunner<T> task = new TaskRunner<>();
        EXECUTOR.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    /** Runs {@code callback} once this task has finished, on the thread that finished it. */
    public TaskRunner<T> then(final TaskCallback<T> callback) {
        final TaskRunner<T> next = new TaskRunner<>();
        Runnable continuation = () -> {
            try {
                next.complete(callback.onComplete(this), null);
            } catch (RuntimeException e) {
                next.complete(null, e);
            }
        };
        synchronized (lock) {
            if (continuations != null) {
                continuations.add(continuation);
                return next;
            }
        }
        continuation.run();
        return next;
    }

    private void complete(T value, Exception failure) {
        List<Runnable> waiting;
        synchronized (lock) {
            result = value;
            error = failure;
            waiting = continuations;
            continuations = null;
        }
        for (Runnable continuation : waiting) {
            continuation.run();
        }
    }
}
