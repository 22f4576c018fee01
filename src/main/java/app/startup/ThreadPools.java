/*
 * One pool with exactly two threads and an unbounded queue. Because core threads may time out,
 * both threads end after 30 idle seconds.
 */
package app.startup;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The stats side's background threads. */
public final class ThreadPools {

    public static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }
}
