package app.net;

import android.os.Looper;

import com.weldeza.bridge.paster.itf.IPaste;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import app.identity.meta.LocalStore;
import sdk.core.Sdk;

/** Points the app's Sdk at a test server and waits for main-thread callbacks and the store's threads. */
public final class TestBackend {

    public static void useServer(String url) {
        Sdk.instance.setPaste((IPaste) Proxy.newProxyInstance(IPaste.class.getClassLoader(),
                new Class<?>[]{IPaste.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getServerUrl")) {
                        return url;
                    }
                    Class<?> type = method.getReturnType();
                    return type == String.class ? "" : type == int.class ? 0 : null;
                }));
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits (bounded) until the local store's own threads (start-up, load, flush) have ended. */
    public static void awaitStoreThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(LocalStore.class.getName() + "$")) {
                thread.join(10000);
            }
        }
    }
}
