/*
 * Wraps one boolean in an immutable value object whose equality, hash and text form all come from
 * that single field.
 */
package app.task.api;

import app.strings.StringDecoders;

public final class BoolValue {
    public final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BoolValue)) return false;
        return value == ((BoolValue) other).value;
    }

    @Override
    public int hashCode() {
        // True hashes to 1 and false to 0, so two equal values always share a hash.
        int h = value ? 1 : 0;
        return h;
    }

    @Override
    public String toString() {
        return StringDecoders.decodeString("") + value + ")";
    }
}
