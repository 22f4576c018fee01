/*
 * Builds an Android Bundle from an event name and whichever optional values are non-null, then
 * passes it with a fixed numeric id to BundleRelay.instance.dispatch. Each of the three builders
 * has its own id and its own fixed set of keys, and each key is produced by
 * StringDecoders.decodeString. Each $default variant nulls out arguments by bit mask before
 * calling its builder, and logEvent is the shortest path in, through such a mask. Only
 * logEventWithInteger refuses an event name; the other two always log.
 */
package analytics.events;

import android.os.Bundle;

import kotlin.text.StringsKt;
import app.strings.StringDecoders;

public final class AppEventLogger {
    static {
        // Runs one decode call when the class is loaded, so it happens before any logging method
        // runs; its result is discarded.
        StringDecoders.decodeString("");
    }

    /**
     * Every builder ends here. The id tells the relay which kind of bundle it is getting:
     * 67240565, 67244405 or 67262581.
     */
    public static final void logInternal(int id, Bundle params) {
        BundleRelay.instance.dispatch(id, params);
    }

    public static final void logEvent(String event, String param1) {
        // The mask 2044 is 4+8+16+…+1024, so every bit from param2 through param8 is set while bit
        // 2 is clear. param1 is kept and all later arguments become null, so the bundle holds only
        // the event and param1.
        logEventWithParams$default(event, param1, null, null, null, null, null, null, null, null, null, 2044, null);
    }

    /**
     * The event is put unconditionally, even when it is null. Each optional value adds a key only
     * when it is non-null, so an absent value leaves no key rather than a null entry.
     */
    public static final void logEventWithParams(String event, String param1, String param2, String param3, String param4, String param5, Long value1, String param6, String param7, Long value2, String param8) {
        Bundle b = new Bundle();
        b.putString(StringDecoders.decodeString(""), event);
        if (param1 != null) {
            b.putString(StringDecoders.decodeString(""), param1);
        }
        if (param2 != null) {
            b.putString(StringDecoders.decodeString(""), param2);
        }
        if (param3 != null) {
            b.putString(StringDecoders.decodeString(""), param3);
        }
        if (param4 != null) {
            b.putString(StringDecoders.decodeString(""), param4);
        }
        if (param5 != null) {
            b.putString(StringDecoders.decodeString(""), param5);
        }
        if (value1 != null) {
            // The two Long values are unboxed and stored with putLong. Reading them back as
            // strings from the bundle would not find them.
            b.putLong(StringDecoders.decodeString(""), value1.longValue());
        }
        if (param6 != null) {
            b.putString(StringDecoders.decodeString(""), param6);
        }
        if (param7 != null) {
            b.putString(StringDecoders.decodeString(""), param7);
        }
        if (value2 != null) {
            b.putLong(StringDecoders.decodeString(""), value2.longValue());
        }
        if (param8 != null) {
            b.putString(StringDecoders.decodeString(""), param8);
        }
        logInternal(67240565, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logEventWithParams$default(String event, String param1, String param2, String param3, String param4, String param5, Long value1, String param6, String param7, Long value2, String param8, int mask, Object marker) {
        // Bit 1 is never tested, so the event always passes through unchanged, and the marker
        // argument is ignored. For example, mask 6 (2+4) nulls param1 and param2 and keeps
        // everything else.
        logEventWithParams(event, (mask & 2) != 0 ? null : param1, (mask & 4) != 0 ? null : param2, (mask & 8) != 0 ? null : param3, (mask & 16) != 0 ? null : param4, (mask & 32) != 0 ? null : param5, (mask & 64) != 0 ? null : value1, (mask & 128) != 0 ? null : param6, (mask & 256) != 0 ? null : param7, (mask & 512) != 0 ? null : value2, (mask & 1024) != 0 ? null : param8);
    }

    /**
     * The event is always put. The thirteen strings and the Long each add a key only when they are
     * non-null, and the bundle goes out under id 67244405.
     */
    public static final void logEventWithValue(String event, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, Long value) {
        Bundle b = new Bundle();
        b.putString(StringDecoders.decodeString(""), event);
        if (param1 != null) {
            b.putString(StringDecoders.decodeString(""), param1);
        }
        if (param2 != null) {
            b.putString(StringDecoders.decodeString(""), param2);
        }
        if (param3 != null) {
            b.putString(StringDecoders.decodeString(""), param3);
        }
        if (param4 != null) {
            b.putString(StringDecoders.decodeString(""), param4);
        }
        if (param5 != null) {
            b.putString(StringDecoders.decodeString(""), param5);
        }
        // param7 is put before param6, against the parameter order. A Bundle keeps the last value
        // put for a key, so this order matters only if the two decoded keys are equal.
        if (param7 != null) {
            b.putString(StringDecoders.decodeString(""), param7);
        }
        if (param6 != null) {
            b.putString(StringDecoders.decodeString(""), param6);
        }
        if (param8 != null) {
            b.putString(StringDecoders.decodeString(""), param8);
        }
        if (param9 != null) {
            b.putString(StringDecoders.decodeString(""), param9);
        }
        if (param10 != null) {
            b.putString(StringDecoders.decodeString(""), param10);
        }
        if (param11 != null) {
            b.putString(StringDecoders.decodeString(""), param11);
        }
        if (param12 != null) {
            b.putString(StringDecoders.decodeString(""), param12);
        }
        if (param13 != null) {
            b.putString(StringDecoders.decodeString(""), param13);
        }
        if (value != null) {
            b.putLong(StringDecoders.decodeString(""), value.longValue());
        }
        logInternal(67244405, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logEventWithValue$default(String event, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, Long value, int mask, Object marker) {
        // param1 through param13 map to bits 2 through 8192 and value to bit 16384. For example,
        // mask 16384 keeps every string and drops only the Long.
        logEventWithValue(event, (mask & 2) != 0 ? null : param1, (mask & 4) != 0 ? null : param2, (mask & 8) != 0 ? null : param3, (mask & 16) != 0 ? null : param4, (mask & 32) != 0 ? null : param5, (mask & 64) != 0 ? null : param6, (mask & 128) != 0 ? null : param7, (mask & 256) != 0 ? null : param8, (mask & 512) != 0 ? null : param9, (mask & 1024) != 0 ? null : param10, (mask & 2048) != 0 ? null : param11, (mask & 4096) != 0 ? null : param12, (mask & 8192) != 0 ? null : param13, (mask & 16384) != 0 ? null : value);
    }

    /**
     * Unlike the other builders, this one drops the whole call for an unusable event name. value
     * is an Integer stored with putInt, and it sits between param11 and param12 in both the
     * parameter list and the put order.
     */
    public static final void logEventWithInteger(String event, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, Integer value, String param12, String param13, String param14, String param15) {
        Bundle b;
        int length;
        boolean skip = true;
        // Nothing is logged for a null, blank or empty event
        if (event != null && !StringsKt.isBlank(event)) {
            length = event.length();
            if (length != 0) {
                skip = false;
            }
        }
        // While skip is still true, nothing is built and logInternal is not called, so the caller
        // gets no sign that the event was dropped.
        if (!skip) {
            b = new Bundle();
            b.putString(StringDecoders.decodeString(""), event);
            if (param1 != null) {
                b.putString(StringDecoders.decodeString(""), param1);
            }
            if (param2 != null) {
                b.putString(StringDecoders.decodeString(""), param2);
            }
            if (param3 != null) {
                b.putString(StringDecoders.decodeString(""), param3);
            }
            if (param4 != null) {
                b.putString(StringDecoders.decodeString(""), param4);
            }
            if (param5 != null) {
                b.putString(StringDecoders.decodeString(""), param5);
            }
            if (param6 != null) {
                b.putString(StringDecoders.decodeString(""), param6);
            }
            if (param7 != null) {
                b.putString(StringDecoders.decodeString(""), param7);
            }
            if (param8 != null) {
                b.putString(StringDecoders.decodeString(""), param8);
            }
            if (param9 != null) {
                b.putString(StringDecoders.decodeString(""), param9);
            }
            if (param10 != null) {
                b.putString(StringDecoders.decodeString(""), param10);
            }
            if (param11 != null) {
                b.putString(StringDecoders.decodeString(""), param11);
            }
            if (value != null) {
                b.putInt(StringDecoders.decodeString(""), value.intValue());
            }
            if (param12 != null) {
                b.putString(StringDecoders.decodeString(""), param12);
            }
            if (param13 != null) {
                b.putString(StringDecoders.decodeString(""), param13);
            }
            if (param14 != null) {
                b.putString(StringDecoders.decodeString(""), param14);
            }
            if (param15 != null) {
                b.putString(StringDecoders.decodeString(""), param15);
            }
            // The id 67262581 is reached only for a non-blank event.
            logInternal(67262581, b);
        }
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logEventWithInteger$default(String event, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, Integer value, String param12, String param13, String param14, String param15, int mask, Object marker) {
        // value is at bit 4096, between param11 at 2048 and param12 at 8192, and param15 is at
        // 65536. For example, mask 4096 sends every string but no integer.
        logEventWithInteger(event, (mask & 2) != 0 ? null : param1, (mask & 4) != 0 ? null : param2, (mask & 8) != 0 ? null : param3, (mask & 16) != 0 ? null : param4, (mask & 32) != 0 ? null : param5, (mask & 64) != 0 ? null : param6, (mask & 128) != 0 ? null : param7, (mask & 256) != 0 ? null : param8, (mask & 512) != 0 ? null : param9, (mask & 1024) != 0 ? null : param10, (mask & 2048) != 0 ? null : param11, (mask & 4096) != 0 ? null : value, (mask & 8192) != 0 ? null : param12, (mask & 16384) != 0 ? null : param13, (mask & 32768) != 0 ? null : param14, (mask & 65536) != 0 ? null : param15);
    }
}
