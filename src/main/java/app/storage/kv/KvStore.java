/*
 * Keeps one process-wide MMKV key-value store in a static field and exposes typed reads and writes
 * on it through the shared Accessor object INSTANCE. Callers must run initialize with a Context
 * first: it starts the MMKV library, opens the default store and saves it in the field. Every
 * other Accessor method checks its non-null arguments, fetches the saved handle and, if initialize
 * has not yet run, throws an uninitialized-property exception rather than a NullPointerException.
 * Reads pass the caller's fallback through to MMKV, so a key that is absent yields that fallback,
 * and writes call the matching encode overload.
 */
package app.storage.kv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.strings.StringDecoders;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Thin wrapper over {@link MMKV} that single-instantiates the underlying
 * storage.
 */
public final class KvStore {

    /** Set by {@link Accessor#initialize}; null until then. */
    public static MMKV instance;

    /**
     * Returns the raw field, so it gives null before initialize has run; each Accessor method
     * checks for that case itself.
     */
    public static final MMKV getInstance() {
        return instance;
    }

    /**
     * Replaces the shared store for every caller at once; initialize publishes through here, and
     * any later call would redirect all reads and writes.
     */
    public static final void setInstance(MMKV v) {
        instance = v;
    }

    /**
     * The single Accessor callers go through; it holds no state of its own, so all of its methods
     * share the static field.
     */
    public static final Accessor INSTANCE = new Accessor(null);

    public static final class Accessor {
        public Accessor() {
        }

        /**
         * Ignores its marker argument and delegates to the no-argument constructor; INSTANCE is
         * built through it with null.
         */
        public Accessor(DefaultConstructorMarker marker) {
            this();
        }

        /** Initialise the backing MMKV store. */
        public final void initialize(Context context) {
            Intrinsics.checkNotNullParameter(context, StringDecoders.decode(""));
            // The library must be initialized from the Context before any store can be opened, so
            // this call has to come before defaultMMKV.
            MMKV.initialize(context);
            // Opens the default store with mode value 2 and a decoded second argument; the next
            // line rejects a null result before it is published.
            MMKV store = MMKV.defaultMMKV(2, StringDecoders.decode(""));
            Intrinsics.checkNotNullExpressionValue(store, StringDecoders.decode(""));
            // A second call to initialize repeats the library setup and overwrites the field with
            // whatever store is returned then.
            setInstance(store);
        }

        public final boolean containsKey(String key) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            // A null handle means initialize was never called; the helper always throws, and the
            // throw null after it is never reached but lets the method compile without a return
            // value.
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            return myInstance.containsKey(key);
        }

        public final boolean getBoolean(String key, boolean fallback) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            // With no entry for key the fallback comes back unchanged, e.g. getBoolean("x", true)
            // on an empty store yields true.
            return myInstance.decodeBool(key, fallback);
        }

        public final float getFloat(String key, float fallback) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            return myInstance.decodeFloat(key, fallback);
        }

        public final int getInt(String key, int fallback) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            return myInstance.decodeInt(key, fallback);
        }

        public final long getLong(String key, long fallback) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            return myInstance.decodeLong(key, fallback);
        }

        public final String getString(String key, String fallback) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            // Unlike the numeric getters, the fallback is checked as well, so null is never passed
            // to MMKV as the default.
            Intrinsics.checkNotNullParameter(fallback, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            return myInstance.decodeString(key, fallback);
        }

        public final long getValueSize(String key) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            // Hands back the size MMKV reports for the value stored under key.
            return myInstance.getValueSize(key);
        }

        public final void putBoolean(String key, boolean v) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            // encode replaces any value already stored under key.
            myInstance.encode(key, v);
        }

        public final void putFloat(String key, float v) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            myInstance.encode(key, v);
        }

        public final void putInt(String key, int v) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            myInstance.encode(key, v);
        }

        public final void putLong(String key, long v) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            myInstance.encode(key, v);
        }

        public final void putString(String key, String v) {
            Intrinsics.checkNotNullParameter(key, StringDecoders.decode(""));
            // The value must be non-null, so this wrapper cannot store a null string; the check
            // throws before the store is touched.
            Intrinsics.checkNotNullParameter(v, StringDecoders.decode(""));
            MMKV myInstance = getInstance();
            if (myInstance == null) {
                Intrinsics.throwUninitializedPropertyAccessException(StringDecoders.decode(""));
                throw null;
            }
            myInstance.encode(key, v);
        }
    }
}
