/*
 * Lazily builds one shared manager that owns a bounded pool for background tasks and a started
 * HandlerThread. Tasks go through submit into the pool, whose threads come from a
 * background-priority PriorityThreadFactory.
 */
package calnono.ueeue7.uc6ue7uc6uee.thread;

import android.os.HandlerThread;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoders;

/**
 * 线程池管理类(单例模式)
 * - 超出核心线程数的runnable进入队列，等待执行
 */
public final class ThreadManager {
    public static volatile ThreadManager instance = null;

    public ThreadPoolExecutor executor = null;

    public BlockingQueue<Runnable> workQueue = null;

    public HandlerThread handlerThread;

    public ThreadManager(){
        // With 5 core threads, a queue of at most 8 and up to 16 threads, tasks 1 to 5 start core
        // threads. Tasks 6 to 13 wait in the queue, tasks 14 to 24 add threads up to 16, and task
        // 25 goes to the rejection handler.
        this.workQueue = new LinkedBlockingQueue<Runnable>(8);
        this.executor = new ShadowThreadPoolExecutor(5, 16, 30, TimeUnit.SECONDS, workQueue, new PriorityThreadFactory(StringDecoders.decodeString(""), android.os.Process.THREAD_PRIORITY_BACKGROUND),StringDecoders.decodeString(""),true);
        // Runs rejected tasks on the submitting thread instead of throwing. After shutdown it
        // drops them silently.
        this.executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        this.handlerThread = new ShadowHandlerThread(StringDecoders.decodeString(""),StringDecoders.decodeString(""));
        ShadowThread.setThreadName(this.handlerThread,StringDecoders.decodeString(""));
        this.handlerThread.start();
    }

    public static ThreadManager getInstance() {
        if (null == instance) {
            synchronized (ThreadManager.class) {
                // The second check under the lock stops two threads that both saw null from each
                // building a manager. The volatile field makes the finished object visible to the
                // unlocked first check.
                if (null == instance) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public Future<?> submit(Runnable task) {
        try {
            return executor.submit(task);
        } catch (RejectedExecutionException e) {
            // not reached while the pool runs: a full pool and queue run the task on the caller's thread
        }
        return null;
    }
    public static HandlerThread getHandlerThread(){
        return ThreadManager.getInstance().handlerThread;
    }
}
