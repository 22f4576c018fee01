/*
 * Pairs a non-null string key with an int count as an immutable value object, and equality,
 * hashing and the text form all use both fields.
 */
package app.task.api;

import app.strings.StringDecoders;

import kotlin.jvm.internal.Intrinsics;

public final class KeyValue {
    public final String key;
    public final int count;

    public KeyValue(String key, int count) {
        // A null key is rejected here with an exception, so key.hashCode() in hashCode can never
        // meet null.
        Intrinsics.checkNotNullParameter(key, StringDecoders.decodeString(""));
        this.key = key;
        this.count = count;
    }

    public final String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof KeyValue)) return false;
        KeyValue o = (KeyValue) other;
        if (!Intrinsics.areEqual(key, o.key)) return false;
        if (count != o.count) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int h = key.hashCode();
        // The hash is the key hash times 31 plus the count, so a key hashing to 2 with count 3
        // gives 65.
        h = h * 31 + count;
        return h;
    }

    @Override
    public String toString() {
        // Builds the text from two decoded pieces, placed before the key and before the count, and
        // ends it with ")".
        return StringDecoders.decodeString("") + key + StringDecoders.decodeString("") + count + ")";
    }
}
