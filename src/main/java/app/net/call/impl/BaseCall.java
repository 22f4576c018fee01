/*
 * Binds a callback configuration to a Retrofit instance and creates the underlying Retrofit Call
 * lazily, once, through the subclass's createCall. enqueue stores the callback, builds the
 * Retrofit through RetrofitProvider, then hands control to the subclass's start. getRawCall
 * creates the call on first use from the stored Retrofit, or from a freshly built one when none is
 * stored. cancel clears the Retrofit, cancels the callback configuration, and cancels the raw call
 * unless it is already canceled. getCallback throws until enqueue or setCallback has run.
 */
package app.net.call.impl;

import app.net.call.AsyncCall;
import app.http.client.RequestConfig;
import app.strings.StringDecoders;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class BaseCall<T> implements AsyncCall<T> {
    /**
     * Computed at most once, so clearing or replacing request later does not change a Call that
     * already exists.
     */
    public final Lazy lazyRawCall;
    public Retrofit request;

    public RequestConfig<T> callback;

    public BaseCall() {
        final class RawCallProvider extends Lambda<Call<T>> implements Function0<Call<T>> {
            public RawCallProvider() {
                super(0);
            }

            @Override
            public final Call<T> invoke() {
                // 优先使用已设置的请求对象,未设置则通过RetrofitProvider构建默认请求
                Retrofit request = getRequest(BaseCall.this);
                // Request is null when the call is first needed before enqueue or after cancel.
                if (request == null) {
                    request = RetrofitProvider.instance.buildRequest(getCallback());
                }
                // 创建原始API调用实例
                return createCall(request);
            }
        }
        this.lazyRawCall = LazyKt.lazy(new RawCallProvider());
    }

    public static final Retrofit getRequest(BaseCall baseCall) {
        return baseCall.request;
    }

    @Override
    public void cancel() {
        // If the raw call was never created, the getRawCall below builds a new Retrofit from the
        // callback just to create it, and then cancels it.
        this.request = null;
        getCallback().cancel();
        // 获取原始调用实例
        Call<T> call = getRawCall();
        // 若调用未被取消，则执行取消操作
        if (!call.isCanceled()) {
            call.cancel();
        }
    }

    // 抽象方法:创建原始API调用实例
    public abstract Call<T> createCall(Retrofit request);

    // 抽象方法:启动异步请求扩展点
    public abstract void start();

    @Override
    public void enqueue(RequestConfig<T> callback) {
        // A null callback is rejected before any state changes.
        Intrinsics.checkNotNullParameter(callback, StringDecoders.decodeString(""));
        // 设置回调对象
        setCallback(callback);
        // 构建请求对象
        this.request = RetrofitProvider.instance.buildRequest(callback);
        // 调用子类实现的启动方法
        start();
    }

    public final Call<T> getRawCall() {
        return (Call<T>)this.lazyRawCall.getValue();
    }

    public final void setCallback(RequestConfig<T> requestConfig) {
        Intrinsics.checkNotNullParameter(requestConfig, StringDecoders.decodeString(""));
        this.callback = requestConfig;
    }

    public final RequestConfig<T> getCallback() {
        RequestConfig<T> requestConfig = this.callback;
        if (requestConfig != null) {
            return requestConfig;
        }
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decodeString(""));
        // Never reached, because the call above always throws.
        throw null;
    }
}
