/*
 * Runs work in the background and hands its completion to continuations. submit runs a Callable on
 * a cached pool of daemon threads, and delay completes from one daemon timer thread. Both finish
 * through complete, which stores the result or error under lock and runs every continuation queued
 * so far. then and continueWith return new tasks that their continuations complete, so tasks
 * chain, and whenDone queues a continuation while the task is pending or runs it at once after.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** A piece of work run in the background whose end is handed to continuations (Bolts-style task). */
public class TaskRunner<T> {
    /**
     * Daemon threads do not keep the JVM alive while work is pending.
     */
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final Object lock = new Object();
    /**
     * The list doubles as the done flag: it is non-null while the task is pending and null once
     * complete has run, which is what whenDone checks.
     */
    private List<Runnable> continuations = new ArrayList<>();
    private T result;
    private Exception error;

    public static <T> TaskRunner<T> submit(final Callable<T> callable) {
        final TaskRunner<T> task = new TaskRunner<>();
        BACKGROUND.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }

    /** A task that completes after {@code delayMs}. */
    public static TaskRunner<Void> delay(long delayMs) {
        final TaskRunner<Void> task = new TaskRunner<>();
        TIMER.schedule(() -> task.complete(null, null), delayMs, TimeUnit.MILLISECONDS);
        return task;
    }

    /** Runs {@code callback} once this task has finished, on the thread that finished it. */
    public TaskRunner<T> then(final TaskCallback<T> callback) {
        final TaskRunner<T> next = new TaskRunner<>();
        whenDone(() -> {
            try {
                // The callback runs on the thread that completed this task, or on the caller of
                // then if the task was already done; a RuntimeException it throws becomes the
                // error of next.
                next.complete(callback.onComplete(this), null);
            } catch (RuntimeException e) {
                next.complete(null, e);
            }
        });
        return next;
    }

    /** Runs {@code continuation} on {@code executor} once this task has finished. */
    public <R> TaskRunner<R> continueWith(final TaskContinuation<T, R> continuation, final Executor executor) {
        final TaskRunner<R> next = new TaskRunner<>();
        // Only the hand-off to executor happens on the completing thread; the continuation runs on
        // executor, and any exception it throws becomes the returned task's error.
        whenDone(() -> executor.execute(() -> {
            try {
                next.complete(continuation.then(TaskRunner.this), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        return next;
    }

    private void whenDone(Runnable continuation) {
        // The check and the add share the lock with complete, so a continuation cannot be added
        // after complete has taken the list; running it outside the lock keeps the lock free while
        // callbacks run.
        synchronized (lock) {
            if (continuations != null) {
                continuations.add(continuation);
                return;
            }
        }
        continuation.run();
    }

    private void complete(T value, Exception failure) {
        List<Runnable> waiting;
        // The list is swapped for null under the lock and then run outside it in the order added,
        // so any whenDone call that comes after the swap runs its continuation directly.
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
