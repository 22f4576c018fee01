/*
 * Signals an account reply that can't be used, as an ApiException carrying the server's code and
 * message.
 */
package app.net.api.base;

import app.auth.wechat.core.ApiException;

/** An unusable account reply. */
public class ResponseException extends ApiException {

    public ResponseException(int code, String msg) {
        super(code, msg);
    }
}
