/*
 * Tracks in-flight call handles so they can be cancelled together. enqueue records a handle and
 * wraps the caller's callback, so the handle leaves the list after a result or an error is
 * forwarded. awaitResult cancels every handle still listed. All callers share one instance
 * obtained from holder.getInstance, and the plain ArrayList is used without locking. callApi does
 * no work and returns Unit.
 */
package app.net.client.core.call.requests;

import java.util.ArrayList;

import app.api.base.CallHandle;
import app.net.client.call.ServiceCall;
import app.http.client.ResultCallback;
import app.strings.StringDecoders;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class RequestManager implements ServiceCall {

    /**
     * Holds handles added by enqueue that have not finished yet; a handle is removed only after
     * the caller's own callback has returned.
     */
    private final ArrayList<CallHandle<?>> pendingRequests = new ArrayList<>();

    /**
     * Volatile so a thread reading it outside the lock in getInstance sees a fully constructed
     * instance.
     */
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
    public Object callApi(String name, String key, Object value, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object awaitResult(Continuation<? super Unit> continuation) {
        // Cancels in insertion order; this loop does not clear the list itself.
        for (CallHandle<?> callHandle : this.pendingRequests) {
            callHandle.cancel();
        }
        return Unit.INSTANCE;
    }

    @Override
    public <T> void enqueue(CallHandle<T> handle, final ResultCallback<T> callback) {
        Intrinsics.checkNotNullParameter(handle, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(callback, StringDecoders.decodeString(""));
        // Adding the same handle twice lists it twice, and each remove call drops only the first
        // matching entry.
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
