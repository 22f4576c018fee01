/*
 * Reads and writes settings through the ServiceCall interface, backed by named Preferences files
 * opened on a stored context. callApi writes a Serializable value under a key in the named file.
 * enqueue reads a value back using the request's key and name, then hands it straight to the
 * callback on the calling thread. All callers share one instance from holder.getInstance, and
 * awaitResult does nothing.
 */
package app.net.client.core.call.settings;

import android.content.Context;

import java.io.Serializable;

import app.api.base.CallHandle;
import app.net.client.call.ServiceCall;
import app.net.client.core.call.settings.prefs.Preferences;
import app.http.client.ResultCallback;
import app.net.http.callback.request.RequestParams;
import app.strings.StringDecoders;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;

public final class SettingsStore implements ServiceCall {

    /**
     * When the store is built through getInstance this is the application context; the public
     * constructor stores whatever context it is given.
     */
    private final Context appContext;

    private static volatile SettingsStore sInstance = null;

    public static final InstanceHolder holder;

    static {
        StringDecoders.decodeString("");
        holder = new InstanceHolder();
    }

    public static final class InstanceHolder {

        public final SettingsStore getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
            SettingsStore settingsStore = SettingsStore.sInstance;
            if (settingsStore == null) {
                // double-checked lazy creation bound to the application context
                synchronized (this) {
                    settingsStore = SettingsStore.sInstance;
                    if (settingsStore == null) {
                        // The application context keeps the long-lived singleton from referencing
                        // a shorter-lived component such as an Activity; contexts passed on later
                        // calls are ignored.
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, StringDecoders.decodeString(""));
                        settingsStore = new SettingsStore(applicationContext);
                        SettingsStore.sInstance = settingsStore;
                    }
                }
            }
            return settingsStore;
        }
    }

    public SettingsStore(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        this.appContext = context;
    }

    public final Object loadValue(String key, String prefName) {
        // The preference file is opened again on every read, and nothing is cached in this class.
        Preferences openPreferences = Preferences.open(this.appContext, prefName);
        Intrinsics.checkNotNullExpressionValue(openPreferences, StringDecoders.decodeString(""));
        return openPreferences.get(key);
    }

    @Override
    public Object callApi(String name, String key, Object value, Continuation<? super Unit> continuation) {
        Unit kotlinUnit;
        // A null value writes nothing; a non-null value must be Serializable, or the cast throws
        // ClassCastException.
        if (value != null) {
            Preferences.open(this.appContext, name).put(key, (Serializable) value);
            kotlinUnit = Unit.INSTANCE;
        } else {
            // Both branches end by returning Unit.INSTANCE, because Unit.INSTANCE never equals the
            // suspension marker; the continuation is never used.
            kotlinUnit = null;
        }
        // the stored result is only passed on when it is the coroutine suspension marker
        return (kotlinUnit == null || kotlinUnit != IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? Unit.INSTANCE : kotlinUnit;
    }

    @Override
    public Object awaitResult(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public <T> void enqueue(CallHandle<T> handle, ResultCallback<T> callback) {
        Intrinsics.checkNotNullParameter(handle, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(callback, StringDecoders.decodeString(""));
        RequestParams requestParams = handle.getRequest().getParams().build();
        Intrinsics.checkNotNull(requestParams);
        Object value;
        // An invalid request skips the lookup and delivers null through onResult, so this method
        // never calls onError.
        if (requestParams.isValid()) {
            String key = requestParams.getKey();
            String keyOrDefault = key == null ? StringDecoders.decodeString("") : key;
            String prefName = requestParams.getName();
            // A missing key or name is replaced by a fixed default string, so loadValue never
            // receives null.
            value = loadValue(keyOrDefault, prefName == null ? StringDecoders.decodeString("") : prefName);
        } else {
            value = null;
        }
        // Unchecked cast: the stored object is passed as T without a type check, so a type
        // mismatch only shows up as a ClassCastException where the callback uses the value.
        callback.onResult((T) value);
    }
}
