package app.net.client.core.call.settings;

import android.content.Context;

import java.io.Serializable;

import app.api.base.CallHandle;
import app.net.client.call.ServiceCall;
import app.net.client.core.call.settings.prefs.Preferences;
import app.net.http.callback.ResultCallback;
import app.net.http.callback.request.RequestParams;
import app.strings.StringDecoders;

import ue7ue7ue7ueeuc6ueeud6.u131u131u131u131_2;
import ue7ue7ue7ueeuc6ueeud6.ud6ueeue7.ueeud6ud6ue7uc6ud6uc6ue7.ud6ue7uc6uc6_2;
import ue7ue7ue7ueeuc6ueeud6.ue7uc6ueeu131uee.ue7uee.ueeud6uc6ueeue7;
import ue7ue7ue7ueeuc6ueeud6.ue7uc6ueeu131uee.ueeud6ud6ue7uc6ud6uc6ue7;

public final class SettingsStore implements ServiceCall {

    private final Context appContext;

    private static volatile SettingsStore sInstance = null;

    public static final InstanceHolder holder;

    static {
        StringDecoders.decodeString("");
        holder = new InstanceHolder();
    }

    public static final class InstanceHolder {

        public final SettingsStore getInstance(Context context) {
            ud6ue7uc6uc6_2.îÖÆîç(context, StringDecoders.decodeString(""));
            SettingsStore settingsStore = SettingsStore.sInstance;
            if (settingsStore == null) {
                // double-checked lazy creation bound to the application context
                synchronized (this) {
                    settingsStore = SettingsStore.sInstance;
                    if (settingsStore == null) {
                        Context applicationContext = context.getApplicationContext();
                        ud6ue7uc6uc6_2.Æî(applicationContext, StringDecoders.decodeString(""));
                        settingsStore = new SettingsStore(applicationContext);
                        SettingsStore.sInstance = settingsStore;
                    }
                }
            }
            return settingsStore;
        }
    }

    public SettingsStore(Context context) {
        ud6ue7uc6uc6_2.îÖÆîç(context, StringDecoders.decodeString(""));
        this.appContext = context;
    }

    public final Object loadValue(String key, String prefName) {
        Preferences openPreferences = Preferences.open(this.appContext, prefName);
        ud6ue7uc6uc6_2.Æî(openPreferences, StringDecoders.decodeString(""));
        return openPreferences.get(key);
    }

    @Override
    public Object callApi(String str, String str2, Object obj, ueeud6ud6ue7uc6ud6uc6ue7<? super u131u131u131u131_2> continuation) {
        u131u131u131u131_2 kotlinUnit;
        if (obj != null) {
            Preferences.open(this.appContext, str).put(str2, (Serializable) obj);
            kotlinUnit = u131u131u131u131_2.ÆçÆî;
        } else {
            kotlinUnit = null;
        }
        // the stored result is only passed on when it is the coroutine suspension marker
        return (kotlinUnit == null || kotlinUnit != ueeud6uc6ueeue7.ÆçÆî()) ? u131u131u131u131_2.ÆçÆî : kotlinUnit;
    }

    @Override
    public Object awaitResult(ueeud6ud6ue7uc6ud6uc6ue7<? super u131u131u131u131_2> continuation) {
        return u131u131u131u131_2.ÆçÆî;
    }

    @Override
    public <T> void enqueue(CallHandle<T> handle, ResultCallback<T> callback) {
        ud6ue7uc6uc6_2.îÖÆîç(handle, StringDecoders.decodeString(""));
        ud6ue7uc6uc6_2.îÖÆîç(callback, StringDecoders.decodeString(""));
        RequestParams requestParams = handle.getRequest().getParams().build();
        ud6ue7uc6uc6_2.ÆçÆî(requestParams);
        Object value;
        if (requestParams.isValid()) {
            String key = requestParams.getKey();
            String keyOrDefault = key == null ? StringDecoders.decodeString("") : key;
            String prefName = requestParams.getName();
            value = loadValue(keyOrDefault, prefName == null ? StringDecoders.decodeString("") : prefName);
        } else {
            value = null;
        }
        callback.onResult((T) value);
    }
}
