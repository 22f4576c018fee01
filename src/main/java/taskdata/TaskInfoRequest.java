package taskdata;

/**
 * Request body of the task-info call: it carries no fields, the common parameters go with the call.
 */
public final class TaskInfoRequest {
    public TaskInfoRequest() {
    }
}
