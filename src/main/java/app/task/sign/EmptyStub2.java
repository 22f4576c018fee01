/*
 * Declares an empty final class that holds no state and has no behavior.
 */
package app.task.sign;

public final class EmptyStub2 {
    public EmptyStub2() {
    }
}
