/*
 * Keeps a step total refreshed from a bound step-counter service and logs it per day in a
 * key-value store. start launches and binds the service. On connection, and on a timer, the shared
 * handler receives message 1, reads the count through the bound interface, stores it in the static
 * steps field, records it, and posts a refresh event carrying getSteps(). Each handled message
 * reschedules itself after intervalMillis, so a single pending message drives the loop. While
 * enabled is true, getSteps adds a stored offset, and recordSteps shifts the previous day's entry
 * into six history slots when the date changes.
 */
package stepcount.sync;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.weldeza.bridge.stepcounter.event.StepsCountRefreshedEvent;
import com.weldeza.stepcount.stepcounter.IStepCounterInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.storage.kv.KvStore;
import app.strings.StringDecoders;
import app.carousel.StepCountService;

import kotlin.random.Random;
import kotlin.text.StringsKt;

/**
 * StepSyncManager 是步数同步管理器，
 * 单例，整个生命周期只有一个对象，进而只有一个 handler
 */
public final class StepSyncManager {

    // 真实步数
    public static int steps=0;
    /**
     * Store key for the integer offset that getSteps adds; recordSteps rewrites it on the first
     * record and on each new day.
     */
    public static final String delayKey = StringDecoders.decodeString("");
    /**
     * Store key for the current day's entry, a formatted date followed by the last recorded count.
     */
    public static final String recordKey = StringDecoders.decodeString("");
    /**
     * First of six history slots: historyKey1 receives the entry a new day replaces, and the old
     * historyKey6 value is dropped on each shift.
     */
    public static final String historyKey1 = StringDecoders.decodeString("");
    public static final String historyKey2 = StringDecoders.decodeString("");
    public static final String historyKey3 = StringDecoders.decodeString("");
    public static final String historyKey4 = StringDecoders.decodeString("");
    public static final String historyKey5 = StringDecoders.decodeString("");
    public static final String historyKey6 = StringDecoders.decodeString("");

    // 解码结果未被使用
    static {
        StringDecoders.decodeString("");
        StringDecoders.decodeString("");
    }

    public static final String separator = StringDecoders.decodeString("");
    public static final StepSyncManager instance = new StepSyncManager();


    public static IStepCounterInterface stepCounter;
    /**
     * Default polling period: 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    public static long intervalMillis = 30 * 60 * 1000L;
    public static boolean enabled = true;

    // 绑定服务状态
    public static volatile boolean bindStarted = false;

    public final static void setStepCounter(IStepCounterInterface counter) {
        stepCounter = counter;
    }

    @SuppressLint("HandlerLeak")
    public static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                try {
                    IStepCounterInterface counter = StepSyncManager.getStepCounter();
                    // With no bound interface yet, the raw count becomes 0.
                    StepSyncManager.applySteps(StepSyncManager.instance, counter != null ? counter.getStepCount() : 0);
                    StepSyncManager.instance.recordSteps(StepSyncManager.instance.getSteps());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StepsCountRefreshedEvent(StepSyncManager.instance.getSteps(), System.currentTimeMillis()));
                } catch (Exception e) {
                } finally {
                    // the next read comes also after a failed one
                    this.removeMessages(1);
                    // Removing pending copies first means repeated handling does not stack extra
                    // queued reads.
                    this.sendEmptyMessageDelayed(1, StepSyncManager.getIntervalMillis());
                }
            }
        }
    };
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat(StringDecoders.decodeString(""), Locale.getDefault());

    public final static long getIntervalMillis() {
        return intervalMillis;
    }

    public final static void applySteps(StepSyncManager receiver, int value) {
        receiver.setSteps(value);
    }

    public final static Handler getHandler() {
        return handler;
    }

    public final static IStepCounterInterface getStepCounter() {
        return stepCounter;
    }

    // 获取最后的步数
    public final int getSteps() {
        if (enabled) {
            // Example: with steps 3000 and a stored offset of 350 the result is 3350; the default
            // 450 applies only when no offset has been stored.
            return steps + KvStore.INSTANCE.getInt(delayKey, 450);
        } else {
            return steps;
        }
    }

    // 设置真实步数
    public final void setSteps(int steps) {
        // Writes the static field, so every caller sees the same value.
        this.steps = steps;
    }

    // 设置同步的间隔
    public final void setIntervalMillis(long value) {
        // An unchanged value leaves the current schedule untouched.
        if (intervalMillis != value) {
            getHandler().removeMessages(1);
            intervalMillis = value;

            // A 30,000 ms interval triggers an immediate read; any other value waits one full
            // interval before the first read.
            if (intervalMillis == 30 * 1000L) {
                getHandler().sendEmptyMessage(1);
            } else {
                getHandler().sendEmptyMessageDelayed(1, getIntervalMillis());
            }
        }
    }

    // 开启同步步数服务
    public final void start(Context context) {
        if (!bindStarted) {
            try {
                Intent intent = new Intent(context, StepCountService.class);
                context.startService(intent);
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created for the binding if
                // it is not running.
                context.bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        StepSyncManager.setStepCounter(IStepCounterInterface.Stub.asInterface(binder));
                        StepSyncManager.getHandler().sendEmptyMessage(1);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, 1);

                // Timer read that does not depend on the connection callback; if both fire,
                // removeMessages in the handler's finally block collapses them into one pending
                // message.
                handler.sendEmptyMessageDelayed(1, intervalMillis);
                // Set only after the bind call returns without throwing; after an exception it
                // stays false, so a later start tries again.
                bindStarted = true;
            } catch (Exception e) {
            }
        }
    }

    public final void recordSteps(int currentStep) {
        String today = dateFormat.format(new Date());
        String value = KvStore.INSTANCE.getString(recordKey, "");


        // An empty record means nothing is stored yet: the first offset is drawn from [1000,
        // 2000), and no history shift happens.
        if (value == null || value.length() == 0) { /* 第一次打开应用 */
            KvStore.INSTANCE.putInt(delayKey, Random.Default.nextInt(1000, 2000));
            KvStore.INSTANCE.putString(recordKey, today + "/" + currentStep);
            return;
        }

        // 将旧数据带的时间戳和当前时间进行比较，如果不一致，则为新的一天
        String timestamp = StringsKt.split(value, new String[]{separator}, false, 0).get(0);

        // A differing date marks a new day; the offset is redrawn from the smaller range [200,
        // 500).
        if (!Objects.equals(timestamp, today)) {
            KvStore.INSTANCE.putInt(delayKey, Random.Default.nextInt(200, 500));
            KvStore.INSTANCE.putString(recordKey, today + "/" + currentStep);
            // 历史记录依次后移，最早的一条被丢弃
            KvStore.INSTANCE.putString(historyKey6, Objects.requireNonNull(KvStore.INSTANCE.getString(historyKey5, "")));
            KvStore.INSTANCE.putString(historyKey5, Objects.requireNonNull(KvStore.INSTANCE.getString(historyKey4, "")));
            KvStore.INSTANCE.putString(historyKey4, Objects.requireNonNull(KvStore.INSTANCE.getString(historyKey3, "")));
            KvStore.INSTANCE.putString(historyKey3, Objects.requireNonNull(KvStore.INSTANCE.getString(historyKey2, "")));
            KvStore.INSTANCE.putString(historyKey2, Objects.requireNonNull(KvStore.INSTANCE.getString(historyKey1, "")));
            KvStore.INSTANCE.putString(historyKey1, value);
        } else {
            // Same day: element 1 of the split is parsed as the last stored count, and the record
            // is rewritten only when the count changed, avoiding a store write on every tick.
            int step = Integer.parseInt(StringsKt.split(value, new String[]{separator}, false, 0).get(1));
            if (step != currentStep) {
                KvStore.INSTANCE.putString(recordKey, today + "/" + currentStep);
            }
        }
    }
}
