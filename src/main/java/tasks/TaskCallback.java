package tasks;

/**
 * Runs when a {@link TaskRunner} completes.
 */
public interface TaskCallback<T> {
    T onComplete(TaskRunner<T> task);
}
