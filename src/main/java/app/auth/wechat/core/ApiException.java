package app.auth.wechat.core;

public class ApiException extends Exception {

    public int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
