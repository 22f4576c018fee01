package app.auth.wechat.core.request;

/**
 * 当前请求的任务执行类
 * @param <T> 请求的类型
 */
public interface RequestTask<T>{
    /**
     * 执行请求
     */
    void execute();

    /**
     * 获取 RequestBuilder 对象，来修改某些配置
     * @return RequestBuilder
     */
    RequestBuilder<T> getRequestBuilder();
}
