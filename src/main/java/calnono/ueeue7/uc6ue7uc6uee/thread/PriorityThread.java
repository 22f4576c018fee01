/*
 * Threads that, once started, take on their factory's priority before running the task.
 */
package calnono.ueeue7.uc6ue7uc6uee.thread;

import com.didiglobal.booster.instrument.ShadowThread;

import app.strings.StringDecoders;

public class PriorityThread extends Thread {

    private final PriorityThreadFactory factory;

    public PriorityThread(PriorityThreadFactory factory, Runnable target, String name) {
        super(target, ShadowThread.makeThreadName(name, StringDecoders.decodeString("")));
        this.factory = factory;
    }

    // Applies the factory's priority on the worker thread before running the task
    @Override
    public void run() {
        // Process.setThreadPriority with one argument changes the calling thread, so the call only
        // works here inside run and not in the constructor, which executes on the creating thread.
        android.os.Process.setThreadPriority(PriorityThreadFactory.getThreadPriority(this.factory));
        super.run();
    }
}
