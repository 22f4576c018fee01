package app.net.client.core.call.requests;

import java.util.ArrayList;

import app.api.base.CallHandle;
import app.net.client.call.ServiceCall;
import app.net.http.callback.ResultCallback;
import app.strings.StringDecoders;

import ue7ue7ue7ueeuc6ueeud6.u131u131u131u131_2;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6ud6ue7uc6ud6uc6ue7.ud6ue7uc6uc6_2;
import ue7ue7ue7ueeuc6ueeud6.ue7uc6ueeu131uee.ueeud6ud6ue7uc6ud6uc6ue7;

public final class RequestManager implements ServiceCall {

    private final ArrayList<CallHandle<?>> pendingRequests = new ArrayList<>();

    private static volatile RequestManager sInstance = null;

    public static final InstanceHolder holder = new InstanceHolder();

    public static final class InstanceHolder {

        public final RequestManager getInstance() {
            RequestManager requestManager = RequestManager.sInstance;
            if (requestManager == null) {
                // double-checked lazy creation of the shared instance
                synchronized (this) {
                    requestManager = RequestManager.sInstance;
                    if (requestManager == null) {
                        requestManager = new RequestManager();
                        RequestManager.sInstance = requestManager;
                    }
                }
            }
            return requestManager;
        }
    }

    public RequestManager() {
    }

    @Override
    public Object callApi(String str, String str2, Object obj, ueeud6ud6ue7uc6ud6uc6ue7<? super u131u131u131u131_2> continuation) {
        return u131u131u131u131_2.ÆçÆî;
    }

    @Override
    public Object awaitResult(ueeud6ud6ue7uc6ud6uc6ue7<? super u131u131u131u131_2> continuation) {
        for (CallHandle<?> callHandle : this.pendingRequests) {
            callHandle.cancel();
        }
        return u131u131u131u131_2.ÆçÆî;
    }

    @Override
    public <T> void enqueue(CallHandle<T> handle, final ResultCallback<T> callback) {
        ud6ue7uc6uc6_2.îÖÆîç(handle, StringDecoders.decodeString(""));
        ud6ue7uc6uc6_2.îÖÆîç(callback, StringDecoders.decodeString(""));
        this.pendingRequests.add(handle);
        // forward the outcome, then forget the finished request
        handle.setCallback(new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                callback.onResult(result);
                RequestManager.this.pendingRequests.remove(handle);
            }

            @Override
            public void onError(T result, int errorCode, String errorMessage) {
                callback.onError(result, errorCode, errorMessage);
                RequestManager.this.pendingRequests.remove(handle);
            }
        });
    }
}
