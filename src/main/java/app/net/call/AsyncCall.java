package app.net.call;

import app.http.client.RequestConfig;

/**
 * 异步API请求调用接口
 * <p>
 * 定义了异步请求的核心操作:执行和取消，用于处理API请求的异步调用场景
 * </p>
 *
 * @param <T> API响应数据的类型参数
 */
public interface AsyncCall<T> {

    /**
     * 启动异步API请求
     * <p>
     * 此方法触发请求的执行流程，结果将通过{@code callback}参数传递回调用者
     * </p>
     *
     * @param callback 异步回调接口，用于接收请求结果或错误信息
     */
    void enqueue(RequestConfig<T> callback);

    /**
     * 取消已启动的异步请求
     * <p>
     * 注意:
     * </p>
     * <ul>
     *  <li>仅在{@code enqueue()}调用后有效</li>
     * </ul>
     */
    void cancel();
}
