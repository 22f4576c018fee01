/*
 * Prepares the Robolectric application for coin dialog tests against a MockWebServer. start
 * attaches the context, initializes KvStore, installs a proxy IPaste whose getServerUrl returns
 * the server's root URL, and places a ready Retrofit into ApiClient's lazy service. stop shuts the
 * server down and resets ApiClient's instance and setup flag, so the next start works on fresh
 * state. await polls a condition while running main-looper work.
 */
package app.coin.dialog;

import android.app.Application;
import android.os.Looper;

import com.weldeza.bridge.paster.itf.IPaste;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.device2.AppContext;
import app.http.client.ApiClient;
import app.http.client.ClientSetup;
import app.storage.kv.KvStore;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import sdk.core.Sdk;

/** The app's context and key-value store as its start leaves them, and Sdk's server URL on a test server. */
public final class CoinBackend {

    public static Application start(MockWebServer server) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.attach(app);
        KvStore.INSTANCE.initialize(app);
        String url = server.url("/").toString();
        // Any other IPaste method gets a default for its return type: "" for String, 0 for int,
        // false for boolean, and null for everything else.
        Sdk.instance.setPaste((IPaste) Proxy.newProxyInstance(IPaste.class.getClassLoader(),
                new Class<?>[]{IPaste.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getServerUrl")) {
                        return url;
                    }
                    Class<?> type = method.getReturnType();
                    return type == String.class ? "" : type == int.class ? 0 : type == boolean.class ? false : null;
                }));
        // ApiClient cannot build its Retrofit here: LoggingInterceptor's charset name is a hidden
        // string, empty, and Charset.forName("") throws. It gets the one it would build, less that interceptor.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url).client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        try {
            // The field is looked up on the instance from getOrCreate and replaced with an
            // already-initialized Lazy, so the service is built on this Retrofit. Any reflection
            // failure becomes an AssertionError that fails the test.
            Field service = ApiClient.class.getField("lazyService");
            service.setAccessible(true);
            service.set(ApiClient.builder.getOrCreate(), LazyKt.lazyOf(retrofit));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return app;
    }

    public static void stop(MockWebServer server) throws Exception {
        server.shutdown();
        ClientSetup.initialized.set(false);
        ApiClient.instance = null;
    }

    /**
     * Checks the condition about every 10 ms and idles the main looper each time, so callbacks
     * posted there can run. After 10 s it returns without failing, and the caller's assertions
     * report the failure.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
