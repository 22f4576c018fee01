package app.core.task.sign;

/**
 * Event posted on the bus after a sign-relation task succeeded.
 */
public final class SignSuccessEvent {
    public SignSuccessEvent() {
    }
}
