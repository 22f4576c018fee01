package app.common.thread;

import app.attr.MainHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs blocks on the main thread, after an optional delay.
 */
public final class UiThreadRunner {
    public static final Companion Companion = new Companion();

    private static final UiThreadRunner instance = new UiThreadRunner();

    public final void post(long delayMillis, Function0<Unit> block) {
        MainHandler.getMainHandler().postDelayed(block::invoke, delayMillis);
    }

    // post(block) with the delay left at its default of 0 when bit 0 of the mask is set
    public static void post$default(UiThreadRunner runner, long delayMillis, Function0 block, int mask, Object marker) {
        if ((mask & 1) != 0) {
            delayMillis = 0L;
        }
        runner.post(delayMillis, block);
    }

    public static final class Companion {
        public final UiThreadRunner getInstance() {
            return instance;
        }
    }
}
