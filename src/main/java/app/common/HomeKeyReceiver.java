/*
 * Turns CLOSE_SYSTEM_DIALOGS broadcasts into home-button events for a listener. The receiver reads
 * the intent's "reason" extra and maps homekey to "HomeShort" and recentapps to "HomeLong". On
 * Xiaomi or Redmi brands it also maps fs_gesture to "HomeMI". Each event reaches the listener one
 * second later through a main-looper Handler. Presses closer than one second to the last accepted
 * one are dropped.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeKeyReceiver {
    public static final Companion Companion = new Companion();
    /**
     * The callback receives the event name. While it is null, events are dropped silently. It is
     * read when the delayed task runs, not when the broadcast arrives, so replacing it within that
     * second changes who is notified.
     */
    public Function1<? super String, Unit> listener;
    public final Context context;
    public final Handler handler;
    public final BroadcastReceiver receiver;

    public static final class Companion {
    }

    public HomeKeyReceiver(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Bound to the main looper, so the listener always runs on the main thread whatever thread
        // delivered the broadcast.
        this.handler = new Handler(Looper.getMainLooper());
        this.receiver = new BroadcastReceiver() {
            // Time of the last accepted press in epoch milliseconds. Its initial 0 lets the first
            // press through.
            public long lastPressTime;

            public final void notifyHomeShort(HomeKeyReceiver homeKeyReceiver) {
                Intrinsics.checkNotNullParameter(homeKeyReceiver, "this$0");
                Function1<? super String, Unit> listener = homeKeyReceiver.listener;
                if (listener != null) {
                    listener.invoke("HomeShort");
                }
            }

            public final void notifyHomeLong(HomeKeyReceiver homeKeyReceiver) {
                Intrinsics.checkNotNullParameter(homeKeyReceiver, "this$0");
                Function1<? super String, Unit> listener = homeKeyReceiver.listener;
                if (listener != null) {
                    listener.invoke("HomeLong");
                }
            }

            public final void notifyHomeMi(HomeKeyReceiver homeKeyReceiver) {
                Intrinsics.checkNotNullParameter(homeKeyReceiver, "this$0");
                Function1<? super String, Unit> listener = homeKeyReceiver.listener;
                if (listener != null) {
                    listener.invoke("HomeMI");
                }
            }

            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Intents with a null action, or no intent at all, are ignored.
                String action = intent != null ? intent.getAction() : null;
                if (action == null) {
                    return;
                }
                if (Intrinsics.areEqual(action, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent != null ? intent.getStringExtra("reason") : null;
                    // Without a reason extra, the broadcast cannot be classified and is dropped.
                    if (reason == null) {
                        return;
                    }
                    // ignores presses within a second of the previous one
                    if (System.currentTimeMillis() - this.lastPressTime >= 1000) {
                        if (Intrinsics.areEqual(reason, "homekey")) {
                            this.lastPressTime = System.currentTimeMillis();
                            HomeKeyReceiver.postDelayedTask(HomeKeyReceiver.this, () -> notifyHomeShort(HomeKeyReceiver.this));
                        } else if (Intrinsics.areEqual(reason, "recentapps")) {
                            this.lastPressTime = System.currentTimeMillis();
                            HomeKeyReceiver.postDelayedTask(HomeKeyReceiver.this, () -> notifyHomeLong(HomeKeyReceiver.this));
                        } else if (HomeKeyReceiver.this.isXiaomiDevice() && Intrinsics.areEqual(reason, "fs_gesture")) {
                            this.lastPressTime = System.currentTimeMillis();
                            HomeKeyReceiver.postDelayedTask(HomeKeyReceiver.this, () -> notifyHomeMi(HomeKeyReceiver.this));
                        }
                    }
                }
            }
        };
    }

    public static final void postDelayedTask(HomeKeyReceiver homeKeyReceiver, Runnable task) {
        // Each accepted press posts its own task, so nothing cancels an earlier notification still
        // pending.
        homeKeyReceiver.handler.postDelayed(task, 1000);
    }

    public final boolean isXiaomiDevice() {
        // Case-insensitive, so "Xiaomi" and "REDMI" both match, and a null Build.BRAND matches
        // neither.
        return StringsKt.equals("xiaomi", Build.BRAND, true) || StringsKt.equals("redmi", Build.BRAND, true);
    }
}
