package app.bootstrap;

import app.cache.store2.PrefsStore;

/** Stored stats switches and counters; a switch is on while its value is 1. */
public enum StatKey {
    REPORT_SWITCH(1L);

    private final long defaultValue;

    StatKey(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static long readCounter(int i) {
        return values()[i].getValue();
    }

    public long getValue() {
        return PrefsStore.getLong(name(), defaultValue);
    }

    public void setValue(long value) {
        PrefsStore.setLong(name(), value);
    }

    public boolean isEnabled() {
        return getValue() == 1L;
    }
}
