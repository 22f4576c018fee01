package app.api;

/**
 * Result of an {@link HttpLoader} call: code 0 with the parsed data, -1 after an exception,
 * -2 for an HTTP error status; size holds the HTTP status.
 */
public class Response2<T> {
    public int code;
    public T data;
    public int size;
    public Exception error;

    public Response2(int code, int httpStatus) {
        this.code = code;
        this.size = httpStatus;
    }

    public Response2(int code, int httpStatus, Exception error) {
        this(code, httpStatus);
        this.error = error;
    }

    public Response2(T data) {
        this.data = data;
    }
}
