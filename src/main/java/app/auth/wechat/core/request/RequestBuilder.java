package app.auth.wechat.core.request;

public interface RequestBuilder<REQUEST> {
    /**
     * 构建 RequestTask
     * @return RequestTask
     */
    RequestTask build();

    /**
     * 设置请求的类型
     * @param type 请求类型
     * @return RequestBuilder
     */
    RequestBuilder setType(int type);

    /**
     * 在该方法中设置 request 的成员变量信息
     * @param request request 实例
     */
    RequestBuilder setRequest(REQUEST request);

    /**
     * 设置授权的范围
     * @param scope 授权范围
     * @return RequestBuilder
     */
    RequestBuilder setScope(String scope);

    /**
     * 设置请求的回调
     * @param callback LoginCallback
     * @return RequestBuilder
     */
    RequestBuilder setCallback(LoginCallback callback);

    /**
     * 数据转换器
     * @param transformer Transformer
     * @return RequestBuilder
     */
    RequestBuilder setTransformer(Transformer transformer);

    /**
     * 设置结果获取器
     * @param fetcher TokenFetcher
     * @return RequestBuilder
     */
    RequestBuilder setFetcher(TokenFetcher fetcher);

}
