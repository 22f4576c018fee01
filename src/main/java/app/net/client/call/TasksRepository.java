package app.net.client.call;

/**
 * The data source the view models are given by ViewModelFactory; it holds nothing yet, so clearing
 * it when a view model ends releases nothing.
 */
public class TasksRepository {
    public void clear() {
    }
}
