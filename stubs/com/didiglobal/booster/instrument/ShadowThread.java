// Stand-in for Didi Booster's instrument class (not served): a Thread whose name carries a prefix.
package com.didiglobal.booster.instrument;

public class ShadowThread extends Thread {
    public ShadowThread(Runnable target, String prefix) {
        super(target, makeThreadName(prefix, ""));
    }

    public static String makeThreadName(String name, String prefix) {
        return name == null ? prefix : prefix + name;
    }

    public static Thread setThreadName(Thread thread, String prefix) {
        thread.setName(makeThreadName(thread.getName(), prefix));
        return thread;
    }
}
