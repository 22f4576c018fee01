package tasks;

/** Runs when a {@link TaskRunner} has finished; its result completes the task {@code then} returns. */
public interface TaskCallback<T> {
    T onComplete(TaskRunner<T> task);
}
