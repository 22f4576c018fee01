package app.api;

/**
 * Result of an {@link HttpLoader} call: code 0 with the parsed data, -1 after an exception,
 * -2 for an HTTP error status; httpStatus holds the HTTP status.
 */
public class LoadResult<T> {
    public int code;
    public T data;
    public int httpStatus;
    public Exception error;

    public LoadResult(int code, int httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }

    public LoadResult(int code, int httpStatus, Exception error) {
        this(code, httpStatus);
        this.error = error;
    }

    public LoadResult(T data) {
        this.data = data;
    }
}
