package org.hercules.prm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import app.core.util.ActivityRotator;
import app.core.util.ObjectCache;

/**
 * The permission service: clients bind to it (the bind intent carries the first request), register
 * the callback of each request id and ask for permissions; every request is shown by one of the proxy
 * activities {@link ActivityRotator} hands out, which reports the answer through {@link #deliver}.
 */
public class PermissionService extends Service {

    public static final HashMap<Long, IResultCallback> callbacks = new HashMap<>();

    public final IServerBinder.Stub binder = new IServerBinder.Stub() {
        @Override
        public void registerCallback(long requestId, IResultCallback callback) {
            synchronized (callbacks) {
                callbacks.put(requestId, callback);
            }
        }

        @Override
        public void requestpermission(long requestId, String[] permissions) {
            startProxy(requestId, permissions);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && intent.hasExtra(ObjectCache.EXTRA_PERMISSIONS)) {
            startProxy(intent.getLongExtra(ObjectCache.EXTRA_REQUEST_ID, 0L), intent.getStringArrayExtra(ObjectCache.EXTRA_PERMISSIONS));
        }
        return binder;
    }

    public final void startProxy(long requestId, String[] permissions) {
        Intent intent = new Intent(this, ActivityRotator.acquire());
        intent.putExtra(ObjectCache.EXTRA_REQUEST_ID, requestId);
        intent.putExtra(ObjectCache.EXTRA_PERMISSIONS, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Hands the answer of a request to the callback registered for it: accept when nothing was
     * denied, else deny with the denied permissions. False when no callback is registered.
     */
    public static boolean deliver(long requestId, String[] permissions, String[] denied) {
        IResultCallback callback;
        synchronized (callbacks) {
            callback = callbacks.remove(requestId);
        }
        if (callback == null) {
            return false;
        }
        try {
            if (denied.length == 0) {
                callback.accept(permissions);
            } else {
                callback.deny(denied);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }
}
