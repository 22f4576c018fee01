/*
 * Runs the two back-end calls, each posting a request object as the body to a URL given at call
 * time. Each public method wraps a CallFactory that builds the Retrofit call in an ApiCall, then
 * hands it with the caller's callback to the RequestManager singleton. ApiCall owns a fresh
 * RequestConfig per call. Its setCallback stores the callback in that config and enqueues the
 * async call right away, so the network request starts whenever setCallback runs, while cancel
 * goes to the async call.
 */
package app.net.client;

import android.content.Context;

import com.weldeza.bridge.base.entity.Result;
import com.weldeza.bridge.coin.SignRelationTaskBean;
import com.weldeza.bridge.coin.TaskInfoEntity;

import app.api.base.CallHandle;
import app.http.client.RequestConfig;
import app.http.client.ResultCallback;
import app.net.call.AsyncCall;
import app.net.call.impl.CallFactory;
import app.net.client.core.call.requests.RequestManager;
import app.strings.StringDecoders;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import taskdata.TaskInfoRequest;

/**
 * The task and coin calls: each posts its request object to the back end on the shared client and
 * its reply reaches the caller's callback through the call registry.
 */
public final class ApiService {

    interface Endpoints {
        @POST
        Call<Result<TaskInfoEntity>> requestTaskInfo(@Url String url, @Body TaskInfoRequest request);

        @POST
        Call<Result<SignRelationTaskBean>> execute(@Url String url, @Body Object request);
    }

    public final Context context;

    public ApiService(Context context) {
        this.context = context;
    }

    public final void requestTaskInfo(final TaskInfoRequest request, ResultCallback<Result<TaskInfoEntity>> callback) {
        // The Retrofit reaching createCall is chosen later by the call machinery, and
        // retrofit.create builds a new Endpoints proxy each time.
        RequestManager.holder.getInstance().enqueue(new ApiCall<>(new CallFactory<Result<TaskInfoEntity>>() {
            @Override
            public Call<Result<TaskInfoEntity>> createCall(Retrofit retrofit) {
                return retrofit.create(Endpoints.class).requestTaskInfo(StringDecoders.decodeString(""), request);
            }
        }), callback);
    }

    public final void execute(final Object request, ResultCallback callback) {
        RequestManager.holder.getInstance().enqueue(new ApiCall<>(new CallFactory<Result<SignRelationTaskBean>>() {
            @Override
            public Call<Result<SignRelationTaskBean>> createCall(Retrofit retrofit) {
                return retrofit.create(Endpoints.class).execute(StringDecoders.decodeString(""), request);
            }
        }), (ResultCallback<Result<SignRelationTaskBean>>) callback);
    }

    /** One call: its request configuration, which carries the callback, and the async call. */
    static final class ApiCall<T> implements CallHandle<T> {
        /**
         * Each ApiCall owns its own RequestConfig from a default builder, and the callback is
         * stored in it later.
         */
        final RequestConfig<T> request = new RequestConfig<>(new RequestConfig.Builder());
        final AsyncCall<T> call;

        ApiCall(CallFactory<T> factory) {
            // toAsyncCall makes a new EnqueueCall for each ApiCall, so no two ApiCalls share call
            // state.
            call = factory.toAsyncCall();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public RequestConfig<T> getRequest() {
            return request;
        }

        @Override
        public void setCallback(ResultCallback<T> callback) {
            request.setCallback(callback);
            // Order matters here: the callback goes into the config before enqueue receives that
            // config and starts the request.
            call.enqueue(request);
        }
    }
}
