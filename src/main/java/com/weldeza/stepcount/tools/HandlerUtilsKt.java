/*
 * Schedules Kotlin blocks on the shared handler from MainHandler, either after a plain delay or
 * tied to a LifecycleOwner so the pending run is dropped once the owner reaches a chosen event.
 * Each posted runnable calls runNow, which invokes the block on whatever thread the handler runs.
 * runDelayed tags its post with the block itself as token, so cancelDelayed needs that same block
 * instance to remove it.
 */
package com.weldeza.stepcount.tools;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.attr.MainHandler;
import app.strings.StringDecoders;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HandlerUtilsKt {
    /**
     * The delay is measured on SystemClock.uptimeMillis, so deep-sleep time does not count:
     * delayMs 500 at uptime 10000 fires at 10500.
     */
    public static final void runDelayed(long delayMs, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, StringDecoders.decodeString(""));
        MainHandler.getMainHandler().postAtTime(() -> runNow(block), block, SystemClock.uptimeMillis() + delayMs);
    }

    /**
     * Fills in defaults from mask bits: bit 1 resets delayMs to 0, and bit 2 sets event to
     * ON_DESTROY. For example, mask 3 gives an immediate post that is cancelled on destroy; the
     * last argument is ignored.
     */
    public static void runDelayedUntilEvent$default(LifecycleOwner lifecycleOwner, long delayMs, Lifecycle.Event event, Function0 block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            delayMs = 0;
        }
        if ((mask & 2) != 0) {
            event = Lifecycle.Event.ON_DESTROY;
        }
        runDelayedUntilEvent(lifecycleOwner, delayMs, event, block);
    }

    public static final void runDelayedUntilEvent(LifecycleOwner lifecycleOwner, long delayMs, Lifecycle.Event event, Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(event, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(block, StringDecoders.decodeString(""));
        // Kept in a local so the observer can remove this exact instance from the handler.
        Runnable runnable = () -> runNow(block);
        // Drops the pending run and detaches itself once the owner reaches the given event.
        LifecycleObserver observer = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy() {
                // Only ON_DESTROY, ON_PAUSE and ON_STOP have handlers here, so any other event
                // passed in never cancels the run.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeCallbacksAndObserver();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public final void onPause() {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    removeCallbacksAndObserver();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public final void onStop() {
                if (event == Lifecycle.Event.ON_STOP) {
                    removeCallbacksAndObserver();
                }
            }

            // Removing a runnable that has already run has no effect; unregistering the observer
            // stops further events reaching it.
            public final void removeCallbacksAndObserver() {
                MainHandler.getMainHandler().removeCallbacks(runnable);
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        };

        lifecycleOwner.getLifecycle().addObserver(observer);
        MainHandler.getMainHandler().postDelayed(runnable, delayMs);
    }

    public static final void runNow(Function0 block) {
        Intrinsics.checkNotNullParameter(block, StringDecoders.decodeString(""));
        block.invoke();
    }

    /**
     * Removal matches by token, so only posts from runDelayed that used this same block instance
     * are removed.
     */
    public static final void cancelDelayed(Function0<Unit> block) {
        Intrinsics.checkNotNullParameter(block, StringDecoders.decodeString(""));
        MainHandler.getMainHandler().removeCallbacksAndMessages(block);
    }
}
