package sdk.errors;

/** A stats key longer than allowed. */
public class ValueTooLongException extends RuntimeException {
    public ValueTooLongException(String message) {
        super(message);
    }
}
