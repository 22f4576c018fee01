/*
 * Makes thread factories whose threads are numbered from 1 in creation order, each factory with
 * its own counter.
 */
package common.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactories {

    /** Threads named name-N, daemon or not. */
    public static ThreadFactory newFactory(final String name, final boolean daemon) {
        // Atomic, so threads made at once still get distinct numbers.
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(daemon);
            return thread;
        };
    }
}
