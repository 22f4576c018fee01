/*
 * Wraps a failure described only by a message, always handing the parent exception the code -1.
 */
package app.net.api.core.error;

/**
 * 携带错误信息的异常
 */
public class ApiException extends app.auth.wechat.core.ApiException {

    public ApiException(String detailMessage) {
        super(-1, detailMessage);
    }
}
