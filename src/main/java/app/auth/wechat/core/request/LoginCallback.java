package app.auth.wechat.core.request;

public interface LoginCallback<T> {
    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求完成，无论是否成功
     */
    void onFinish();

    /**
     * 请求成功
     * @param t 请求之后返回的结果
     */
    void onSuccess(T t);

    /**
     * 请求失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void onFailure(int code, String msg);
}
