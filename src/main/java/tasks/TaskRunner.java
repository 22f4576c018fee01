package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A task's result, and the continuations run on their executors once it is there.
 */
public final class TaskRunner<T> {
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    private final List<Runnable> continuations = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    /** A task that completes after {@code delayMs}. */
    public static TaskRunner<Void> delay(long delayMs) {
        final TaskRunner<Void> task = new TaskRunner<>();
        TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                task.complete(null, null);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
        return task;
    }

    public <R> TaskRunner<R> continueWith(final ConfigSettings<T, R> continuation, final Executor executor) {
        final TaskRunner<R> next = new TaskRunner<>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.complete(continuation.then(TaskRunner.this), null);
                        } catch (Exception e) {
                            next.complete(null, e);
                        }
                    }
                });
            }
        };
        synchronized (this) {
            if (!done) {
                continuations.add(run);
                return next;
            }
        }
        run.run();
        return next;
    }

    private void complete(T value, Exception e) {
        List<Runnable> toRun;
        synchronized (this) {
            done = true;
            result = value;
            error = e;
            toRun = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable run : toRun) {
            run.run();
        }
    }
}
