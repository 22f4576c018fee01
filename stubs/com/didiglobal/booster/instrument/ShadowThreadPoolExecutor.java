// Stand-in for Didi Booster's instrument class (not served): a ThreadPoolExecutor whose threads carry a prefix.
package com.didiglobal.booster.instrument;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ShadowThreadPoolExecutor extends ThreadPoolExecutor {
    public ShadowThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory factory, String prefix, boolean optimize) {
        super(core, max, keepAlive, unit, queue,
                runnable -> ShadowThread.setThreadName(factory.newThread(runnable), prefix));
        if (optimize && keepAlive > 0) {
            allowCoreThreadTimeOut(true);
        }
    }
}
