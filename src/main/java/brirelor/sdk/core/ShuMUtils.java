/*
 * Static gate around Main, built on four shared AtomicBoolean flags that decide whether each call
 * reaches Main or returns -1, null or nothing. initSafely sets started once and launches
 * InitThread from the main looper. That thread sets initDone and then, through setStoreConfig,
 * storeReady. Query-id calls and putData need enabled, started and initDone, while reportEvent
 * checks storeReady in place of started. Query ids are kept in the static cachedQueryId.
 */
package brirelor.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import cn.shuzilm.core.Main;

import com.didiglobal.booster.instrument.ShadowThread;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShuMUtils {
    /**
     * Set to true only by InitThread, after Main.init returns without throwing.
     */
    public static AtomicBoolean initDone = new AtomicBoolean(false);
    public static AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set only by setStoreConfig, which itself requires started; reportEvent needs this flag
     * together with enabled and initDone.
     */
    public static AtomicBoolean storeReady = new AtomicBoolean(false);
    public static AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Filled either by setQueryId from the asynchronous listener or lazily by getQueryId.
     */
    public static String cachedQueryId = null;

    public static int putData(String id, String key) {
        // Before InitThread finishes, this returns -1 without touching Main.
        if (!enabled.get() || !started.get() || !initDone.get()) {
            return -1;
        }
        return Main.setData(id, key);
    }

    public static String setQueryId(String queryId) {
        cachedQueryId = queryId;
        return queryId;
    }

    //上报query
    public static Map fetchQueryId(Context context, String id, String store, int type, ResultListener lis) {
        if (!enabled.get() || !started.get() || !initDone.get()) {
            return null;
        }
        return Main.getQueryID(context, id, store, type, lis);
    }

    //上报属性
    public static Map reportEvent(Context context, String attrs, String id, String store, ResultListener lis) {
        if (!enabled.get() || !initDone.get() || !storeReady.get()) {
            return null;
        }
        return Main.onEvent(context, attrs, id, store, 1, lis);
    }

    public static AtomicBoolean getInitDone() {
        return initDone;
    }

    public static void startInitThread(final Context context, final String id, final String store) {
        Thread thread = new InitThread("SMI", context, store, id);
        ShadowThread.setThreadName(thread, "\u200borg.brirelor.ShuMUtils");
        thread.start();
    }

    @MainThread
    public static void preloadSdkClasses() {
        // Only a thread with a Looper passes; any other thread gets a RuntimeException. Loading
        // the two classes is best effort, and failures are ignored.
        if (Looper.myLooper() == null) {
            throw new RuntimeException();
        }
        try {
            Class.forName("cn.shuzilm.core.Main");
            Class.forName("cn.shuzilm.core.DUHelper");
        } catch (Throwable ignored) {
        }
    }

    public static void setStoreConfig(Context context, String store) {
        if (!enabled.get() || !started.get()) {
            return;
        }
        Main.setConfig("store", store);
        storeReady.set(true);
    }

    public static String getQueryId(Context context, String sUserKey, String storeName) {
        if (!enabled.get() || !started.get() || !initDone.get()) {
            return null;
        }
        // A null or empty cache triggers a synchronous lookup through Main; a non-empty value is
        // returned without calling Main again.
        if (TextUtils.isEmpty(cachedQueryId)) {
            cachedQueryId = Main.getQueryID(context, sUserKey, storeName);
        }
        return cachedQueryId;
    }

    public static void initSafely(final Context context, final String id, final String store) {
        // getAndSet lets only the first call made while enabled is true proceed; every later call
        // returns at once, even if that first init failed inside InitThread.
        if (!enabled.get() || started.getAndSet(true)) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            preloadSdkClasses();
            startInitThread(context, id, store);
        } else {
            // Off the main thread, the same two steps are posted ahead of other queued messages,
            // so class preloading still runs on the main looper before the init thread starts.
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    preloadSdkClasses();
                    startInitThread(context, id, store);
                }
            });
        }
    }
}
