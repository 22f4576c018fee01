package app.net.api.core.error;

/**
 * 携带错误信息的异常
 */
public class ApiException extends Exception {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
