package app.net.api.core.error;

/**
 * 以错误码构造的异常，错误码本身不保留
 */
public class CodedException extends Exception {

    public CodedException(int code, String detailMessage) {
        super(detailMessage);
    }
}
