package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A background task with a result and callbacks run after it completes.
 */
public class TaskRunner<T> {
    static final ThreadFactory DAEMON = r -> {
        Thread thread = new Thread(r, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    };
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(DAEMON);
    static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(DAEMON);

    private final Object lock = new Object();
    private boolean complete;
    private T result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    public static <T> TaskRunner<T> submit(final Callable<T> callable) {
        final TaskRunner<T> task = new TaskRunner<>();
        EXECUTOR.execute(() -> task.run(callable));
        return task;
    }

    public static TaskRunner<Void> schedule(long delayMs) {
        final TaskRunner<Void> task = new TaskRunner<>();
        SCHEDULER.schedule(() -> task.complete(null, null), delayMs, TimeUnit.MILLISECONDS);
        return task;
    }

    public TaskRunner<T> then(final TaskCallback<T> callback) {
        final TaskRunner<T> next = new TaskRunner<>();
        Runnable step = () -> EXECUTOR.execute(() -> next.run(() -> callback.onComplete(this)));
        synchronized (lock) {
            if (!complete) {
                continuations.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    private void run(Callable<T> callable) {
        try {
            complete(callable.call(), null);
        } catch (Exception e) {
            complete(null, e);
        }
    }

    private void complete(T value, Exception e) {
        List<Runnable> pending;
        synchronized (lock) {
            complete = true;
            result = value;
            error = e;
            pending = continuations;
            continuations = null;
        }
        for (Runnable r : pending) {
            r.run();
        }
    }
}
