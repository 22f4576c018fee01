/*
 * Builds analytics Bundles from optional typed values and hands each one, with a fixed integer
 * event id, to BundleSink.instance.dispatch through logEvent(int, Bundle), which every other
 * method eventually reaches. Each builder creates a fresh Bundle, adds one entry per non-null
 * argument under a key returned by StringDecoders.decodeString, and dispatches it under its own
 * id. Each of the five builders uses a different id. Each builder has a companion that also takes
 * an int mask and an Object. The companion nulls the arguments picked by the mask, then delegates
 * to a builder of the same name, so callers can leave values out without writing null explicitly.
 */
package analytics.events;

import android.os.Bundle;

import app.strings.StringDecoders;

public final class EventLogger
{
    static {
        // Calling a static method here makes StringDecoders initialize whenever EventLogger
        // initializes; the returned value is discarded.
        StringDecoders.decodeString("");
    }

    /**
     * Every builder ends here; the Bundle is passed on as it is, and this method adds no entries
     * and makes no checks of its own.
     */
    public static final void logEvent(int id, Bundle bundle)
    {
        BundleSink.instance.dispatch(id, bundle);
    }

    /**
     * Ten optional values: k3Val is stored as a long, v0Double as a double and v0Int as an int,
     * and all the others are stored as strings.
     */
    public static final void logEvent(String k0Val, String k1Val, String k2Val, Long k3Val, 
                                     String k4Val, String k5Val, String v0Val, String v1Val,
                                     Double v0Double, Integer v0Int)
    {
        // A new Bundle is made on each call, so entries from one event never carry over into the
        // next.
        Bundle b = new Bundle();
        // A null argument is skipped rather than stored, so it leaves no key at all; if all ten
        // are null, an empty Bundle is still dispatched.
        if (k0Val != null) b.putString(StringDecoders.decodeString(""), k0Val);
        if (k1Val != null) b.putString(StringDecoders.decodeString(""), k1Val);
        if (k2Val != null) b.putString(StringDecoders.decodeString(""), k2Val);
        // The value is unboxed only after the null check, so a null Long cannot throw here.
        if (k3Val != null) b.putLong(StringDecoders.decodeString(""), k3Val.longValue());
        if (k4Val != null) b.putString(StringDecoders.decodeString(""), k4Val);
        if (k5Val != null) b.putString(StringDecoders.decodeString(""), k5Val);
        if (v0Val != null) b.putString(StringDecoders.decodeString(""), v0Val);
        if (v1Val != null) b.putString(StringDecoders.decodeString(""), v1Val);
        if (v0Double != null) b.putDouble(StringDecoders.decodeString(""), v0Double.doubleValue());
        if (v0Int != null) b.putInt(StringDecoders.decodeString(""), v0Int.intValue());

        logEvent(84030069, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logEvent(String k0, String k1, String k2, Long k3, String k4,
                              String k5, String v0, String v1, Double double0, Integer int0,
                              int mask, Object o) {
        // Worked example: mask 5 (binary 101) nulls k0 and k2 and keeps the rest, while mask 0
        // forwards every argument unchanged; bits above 512 are never tested.
        if ((mask & 1) != 0x0) {
            k0 = null;
        }
        if ((mask & 2) != 0x0) {
            k1 = null;
        }
        if ((mask & 4) != 0x0) {
            k2 = null;
        }
        if ((mask & 8) != 0x0) {
            k3 = null;
        }
        if ((mask & 16) != 0x0) {
            k4 = null;
        }
        if ((mask & 32) != 0x0) {
            k5 = null;
        }
        if ((mask & 64) != 0x0) {
            v0 = null;
        }
        if ((mask & 128) != 0x0) {
            v1 = null;
        }
        if ((mask & 256) != 0x0) {
            double0 = null;
        }
        if ((mask & 512) != 0x0) {
            int0 = null;
        }
        // Delegates to the ten-value builder, which then leaves out every argument the mask
        // nulled.
        logEvent(k0, k1, k2, k3, k4, k5, v0, v1, double0, int0);
    }

    /**
     * Twelve optional values; entries are written in the order k0 to k6, v0, v1, k7, then the
     * double and the int, which is not the parameter order.
     */
    public static final void logEvent(String k0Val, String k1Val, String k2Val, Long k3Val,
            String k4Val, String k5Val, String k6Val, String k7Val,
            String v0Val, String v1Val, Double v0Double, Integer v0Int)
    {
        Bundle b = new Bundle();
        if (k0Val != null) b.putString(StringDecoders.decodeString(""), k0Val);
        if (k1Val != null) b.putString(StringDecoders.decodeString(""), k1Val);
        if (k2Val != null) b.putString(StringDecoders.decodeString(""), k2Val);
        if (k3Val != null) b.putLong(StringDecoders.decodeString(""), k3Val.longValue());
        if (k4Val != null) b.putString(StringDecoders.decodeString(""), k4Val);
        if (k5Val != null) b.putString(StringDecoders.decodeString(""), k5Val);
        if (k6Val != null) b.putString(StringDecoders.decodeString(""), k6Val);
        if (v0Val != null) b.putString(StringDecoders.decodeString(""), v0Val);
        if (v1Val != null) b.putString(StringDecoders.decodeString(""), v1Val);
        if (k7Val != null) b.putString(StringDecoders.decodeString(""), k7Val);
        if (v0Double != null) b.putDouble(StringDecoders.decodeString(""), v0Double.doubleValue());
        if (v0Int != null) b.putInt(StringDecoders.decodeString(""), v0Int.intValue());

        logEvent(84024181, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logEvent(String k0, String k1, String k2, Long k3, String k4, String k5, String k6, String k7, String k8, String k9,
                              Double double0, Integer int0, int mask, Object o) {
            // Bit n (value 1 shifted left by n) maps to the nth parameter: mask 1024 drops only
            // double0, and mask 3 drops k0 and k1.
            if ((mask & 1) != 0x0) {
            k0 = null;
        }
            if ((mask & 2) != 0x0) {
            k1 = null;
        }
            if ((mask & 4) != 0x0) {
            k2 = null;
        }
            if ((mask & 8) != 0x0) {
            k3 = null;
        }
            if ((mask & 16) != 0x0) {
            k4 = null;
        }
            if ((mask & 32) != 0x0) {
            k5 = null;
        }
            if ((mask & 64) != 0x0) {
            k6 = null;
        }
            if ((mask & 128) != 0x0) {
            k7 = null;
        }
            if ((mask & 256) != 0x0) {
            k8 = null;
        }
            if ((mask & 512) != 0x0) {
            k9 = null;
        }
            if ((mask & 1024) != 0x0) {
            double0 = null;
        }
            if ((mask & 2048) != 0x0) {
            int0 = null;
        }
            // k8 and k9 arrive in the v0Val and v1Val slots of the twelve-value builder, so they
            // are stored under the keys those slots use.
            logEvent(k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, double0, int0);
    }

    /**
     * Fifteen optional values, thirteen of them strings; k7Val is written after k12Val rather than
     * in parameter order.
     */
    public static final void logEvent(String k0Val, String k1Val, String k2Val, Long k3Val,
            String k4Val, String k5Val, String k6Val, String k7Val,
            String k8Val, String k9Val, String k10Val, String k11Val, String k12Val,
            Double v0Double, Integer v0Int)
    {
        // Same rule as the other builders: null means no entry, and a call with every argument
        // null still dispatches an empty Bundle.
        Bundle b = new Bundle();
        if (k0Val != null) b.putString(StringDecoders.decodeString(""), k0Val);
        if (k1Val != null) b.putString(StringDecoders.decodeString(""), k1Val);
        if (k2Val != null) b.putString(StringDecoders.decodeString(""), k2Val);
        if (k3Val != null) b.putLong(StringDecoders.decodeString(""), k3Val.longValue());
        if (k4Val != null) b.putString(StringDecoders.decodeString(""), k4Val);
        if (k5Val != null) b.putString(StringDecoders.decodeString(""), k5Val);
        if (k6Val != null) b.putString(StringDecoders.decodeString(""), k6Val);
        if (k8Val != null) b.putString(StringDecoders.decodeString(""), k8Val);
        if (k9Val != null) b.putString(StringDecoders.decodeString(""), k9Val);
        if (k10Val != null) b.putString(StringDecoders.decodeString(""), k10Val);
        if (k11Val != null) b.putString(StringDecoders.decodeString(""), k11Val);
        if (k12Val != null) b.putString(StringDecoders.decodeString(""), k12Val);
        if (k7Val != null) b.putString(StringDecoders.decodeString(""), k7Val);
        if (v0Double != null) b.putDouble(StringDecoders.decodeString(""), v0Double.doubleValue());
        if (v0Int != null) b.putInt(StringDecoders.decodeString(""), v0Int.intValue());

        logEvent(84029813, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logEvent(String k0, String k1, String k2, Long k3, String k4, String k5, String k6, String k7, String k8, String k9, String k10,
                              String k11, String k12, Double v0Double, Integer v0Int, int mask, Object o) {
            // Fifteen bits, 1 through 16384, one per argument in parameter order; mask 8 drops
            // only the Long k3, and mask 24576 (8192 + 16384) drops both numeric values.
            if ((mask & 1) != 0x0) {
            k0 = null;
        }
            if ((mask & 2) != 0x0) {
            k1 = null;
        }
            if ((mask & 4) != 0x0) {
            k2 = null;
        }
            if ((mask & 8) != 0x0) {
            k3 = null;
        }
            if ((mask & 16) != 0x0) {
            k4 = null;
        }
            if ((mask & 32) != 0x0) {
            k5 = null;
        }
            if ((mask & 64) != 0x0) {
            k6 = null;
        }
            if ((mask & 128) != 0x0) {
            k7 = null;
        }
            if ((mask & 256) != 0x0) {
            k8 = null;
        }
            if ((mask & 512) != 0x0) {
            k9 = null;
        }
            if ((mask & 1024) != 0x0) {
            k10 = null;
        }
            if ((mask & 2048) != 0x0) {
            k11 = null;
        }
            if ((mask & 4096) != 0x0) {
            k12 = null;
        }
            if ((mask & 8192) != 0x0) {
            v0Double = null;
        }
            if ((mask & 16384) != 0x0) {
            v0Int = null;
        }
            // Forwards to the fifteen-value logEvent, not to logSecondaryEvent, so the id used is
            // that builder's.
            logEvent(k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, v0Double, v0Int);
    }

    /**
     * Same argument shape and the same sequence of decodeString calls and puts as the
     * fifteen-value logEvent, but dispatched under a different fixed id.
     */
    public static final void logSecondaryEvent(String k0Val, String k1Val, String k2Val, Long k3Val,
            String k4Val, String k5Val, String k6Val, String k7Val,
            String k8Val, String k9Val, String k10Val, String k11Val, String k12Val,
            Double v0Double, Integer v0Int)
    {
        // Each call gets its own Bundle; nothing is shared between events.
        Bundle b = new Bundle();
        if (k0Val != null) b.putString(StringDecoders.decodeString(""), k0Val);
        if (k1Val != null) b.putString(StringDecoders.decodeString(""), k1Val);
        if (k2Val != null) b.putString(StringDecoders.decodeString(""), k2Val);
        if (k3Val != null) b.putLong(StringDecoders.decodeString(""), k3Val.longValue());
        if (k4Val != null) b.putString(StringDecoders.decodeString(""), k4Val);
        if (k5Val != null) b.putString(StringDecoders.decodeString(""), k5Val);
        if (k6Val != null) b.putString(StringDecoders.decodeString(""), k6Val);
        if (k8Val != null) b.putString(StringDecoders.decodeString(""), k8Val);
        if (k9Val != null) b.putString(StringDecoders.decodeString(""), k9Val);
        if (k10Val != null) b.putString(StringDecoders.decodeString(""), k10Val);
        if (k11Val != null) b.putString(StringDecoders.decodeString(""), k11Val);
        if (k12Val != null) b.putString(StringDecoders.decodeString(""), k12Val);
        if (k7Val != null) b.putString(StringDecoders.decodeString(""), k7Val);
        if (v0Double != null) b.putDouble(StringDecoders.decodeString(""), v0Double.doubleValue());
        if (v0Int != null) b.putInt(StringDecoders.decodeString(""), v0Int.intValue());

        // This is the only difference from the fifteen-value logEvent.
        logEvent(84029557, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logSecondaryEvent(String k0, String k1, String k2, Long k3, String k4, String k5, String k6, String k7, String k8, String k9, String k10,
                              String k11, String k12, Double v0Double, Integer v0Int, int mask, Object o) {
            // Same bit layout as the fifteen-value logEvent mask variant: bit 1 for k0 through bit
            // 16384 for v0Int.
            if ((mask & 1) != 0x0) {
            k0 = null;
        }
            if ((mask & 2) != 0x0) {
            k1 = null;
        }
            if ((mask & 4) != 0x0) {
            k2 = null;
        }
            if ((mask & 8) != 0x0) {
            k3 = null;
        }
            if ((mask & 16) != 0x0) {
            k4 = null;
        }
            if ((mask & 32) != 0x0) {
            k5 = null;
        }
            if ((mask & 64) != 0x0) {
            k6 = null;
        }
            if ((mask & 128) != 0x0) {
            k7 = null;
        }
            if ((mask & 256) != 0x0) {
            k8 = null;
        }
            if ((mask & 512) != 0x0) {
            k9 = null;
        }
            if ((mask & 1024) != 0x0) {
            k10 = null;
        }
            if ((mask & 2048) != 0x0) {
            k11 = null;
        }
            if ((mask & 4096) != 0x0) {
            k12 = null;
        }
            if ((mask & 8192) != 0x0) {
            v0Double = null;
        }
            if ((mask & 16384) != 0x0) {
            v0Int = null;
        }
            // Delegates to the fifteen-value logSecondaryEvent, so the event is dispatched under
            // that builder's id.
            logSecondaryEvent(k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, v0Double, v0Int);
    }

    /**
     * Twelve optional values, made up of nine strings, a Long, a Double and an Integer; k7Val is
     * written after k9Val.
     */
    public static final void logSecondaryEvent(String k0Val, String k1Val, String k2Val, Long k3Val,
            String k4Val, String k5Val, String k6Val, String k7Val,
            String k8Val, String k9Val, Double v0Double, Integer v0Int)
    {
        Bundle b = new Bundle();
        if (k0Val != null) b.putString(StringDecoders.decodeString(""), k0Val);
        if (k1Val != null) b.putString(StringDecoders.decodeString(""), k1Val);
        if (k2Val != null) b.putString(StringDecoders.decodeString(""), k2Val);
        // Unboxing happens only for a non-null Long, so a null k3Val is simply left out.
        if (k3Val != null) b.putLong(StringDecoders.decodeString(""), k3Val.longValue());
        if (k4Val != null) b.putString(StringDecoders.decodeString(""), k4Val);
        if (k5Val != null) b.putString(StringDecoders.decodeString(""), k5Val);
        if (k6Val != null) b.putString(StringDecoders.decodeString(""), k6Val);
        if (k8Val != null) b.putString(StringDecoders.decodeString(""), k8Val);
        if (k9Val != null) b.putString(StringDecoders.decodeString(""), k9Val);
        if (k7Val != null) b.putString(StringDecoders.decodeString(""), k7Val);
        if (v0Double != null) b.putDouble(StringDecoders.decodeString(""), v0Double.doubleValue());
        if (v0Int != null) b.putInt(StringDecoders.decodeString(""), v0Int.intValue());

        // Sent through logEvent(int, Bundle) like every other builder.
        logEvent(84020853, b);
    }

    // Each set bit in mask replaces the matching argument with null.
    public static void logSecondaryEvent(String k0, String k1, String k2, Long k3, String k4, String k5, String k6, String k7, String k8, String k9,
                              Double v0Double, Integer v0Int, int mask, Object o) {
            // Twelve bits, 1 through 2048; mask 3072 (1024 + 2048) drops both numeric values and
            // keeps all the strings and the Long.
            if ((mask & 1) != 0x0) {
            k0 = null;
        }
            if ((mask & 2) != 0x0) {
            k1 = null;
        }
            if ((mask & 4) != 0x0) {
            k2 = null;
        }
            if ((mask & 8) != 0x0) {
            k3 = null;
        }
            if ((mask & 16) != 0x0) {
            k4 = null;
        }
            if ((mask & 32) != 0x0) {
            k5 = null;
        }
            if ((mask & 64) != 0x0) {
            k6 = null;
        }
            if ((mask & 128) != 0x0) {
            k7 = null;
        }
            if ((mask & 256) != 0x0) {
            k8 = null;
        }
            if ((mask & 512) != 0x0) {
            k9 = null;
        }
            if ((mask & 1024) != 0x0) {
            v0Double = null;
        }
            if ((mask & 2048) != 0x0) {
            v0Int = null;
        }
            // Forwards the masked arguments in the same positions to the twelve-value
            // logSecondaryEvent.
            logSecondaryEvent(k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, v0Double, v0Int);
    }

}
