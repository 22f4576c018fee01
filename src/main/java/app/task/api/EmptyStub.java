/*
 * Declares an empty final class that holds no state and has no behavior.
 */
package app.task.api;

public final class EmptyStub {
    public EmptyStub() {
    }
}
