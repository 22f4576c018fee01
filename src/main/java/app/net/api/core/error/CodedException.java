/*
 * Carries a failure with a numeric code chosen by the caller, passing both the code and the
 * message unchanged to the parent exception.
 */
package app.net.api.core.error;

/**
 * 以错误码构造的异常
 */
public class CodedException extends app.auth.wechat.core.ApiException {

    public CodedException(int code, String detailMessage) {
        super(code, detailMessage);
    }
}
