package tasks;

/**
 * What runs when a {@link TaskRunner} has finished.
 */
public interface TaskContinuation<TIn, TOut> {
    TOut then(TaskRunner<TIn> task) throws Exception;
}
