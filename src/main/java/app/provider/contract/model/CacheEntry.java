/*
 * Immutable record of a key, value, timestamp, size and version whose equality and hash code both
 * use all five fields, so two entries match only when every field matches. Because equals and
 * hashCode agree, instances can serve as hash-set members or map keys.
 */
package app.provider.contract.model;

import java.util.Objects;
import app.strings.StringDecoders;

public final class CacheEntry {

    /**
     * Assigns the arguments directly with no checks, so key and value may be null and size or
     * version may be negative.
     */
    public CacheEntry(String pKey,
                      String pValue,
                      long pTimestamp,
                      int pSize,
                      int pVersion) {
        key = pKey;
        value = pValue;
        timestamp = pTimestamp;
        size = pSize;
        version = pVersion;
    }

    public final String key;
    public final String value;

    public final int  size;
    public final int  version;
    public final long timestamp;

    public final String getKey() {
        return key;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getSize() {
        return size;
    }

    @Override
    public boolean equals(Object pOther) {
        if (this == pOther) {
            return true;
        }
        if (!(pOther instanceof CacheEntry)) {
            return false;
        }

        CacheEntry other = (CacheEntry) pOther;

        // Objects.equals treats two null keys or two null values as equal, so entries with null
        // fields can still compare equal.
        return Objects.equals(key, other.key) &&
               Objects.equals(value, other.value) &&
               timestamp == other.timestamp &&
               size == other.size &&
               version == other.version;
    }

    @Override
    public int hashCode() {
        // A null key or value contributes 0, keeping this consistent with the null handling in
        // equals.
        int _result = key != null ? key.hashCode() : 0;

        _result = 31 * _result + (value != null ? value.hashCode() : 0);
        // Folds the 64-bit timestamp into an int by XORing its high and low halves; for example,
        // 0x100000001 becomes 1 XOR 1, which is 0.
        _result = 31 * _result + (int) (timestamp ^ (timestamp >>> 32));
        _result = 31 * _result + size;
        _result = 31 * _result + version;

        return _result;
    }

    @Override
    public String toString() {
        // Puts a decoded label before each field and a decoded suffix after the last one; a null
        // key or value prints as "null".
        return StringDecoders.decode("") +
               key + StringDecoders.decode("") +
               value + StringDecoders.decode("") +
               timestamp + StringDecoders.decode("") +
               size + StringDecoders.decode("") +
               version + StringDecoders.decode("");
    }
}
