package calnono.ueeue7.uc6ue7uc6uee.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool's worker threads: each is a {@link PriorityThread} named prefix + number
 * that runs at the given process priority.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final String namePrefix;
    private final int priority;
    private final AtomicInteger number = new AtomicInteger(1);

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    public static int getThreadPriority(PriorityThreadFactory factory) {
        return factory.priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new PriorityThread(this, r, namePrefix + number.getAndIncrement());
    }
}
