/*
 * A mutable set of bit flags kept in a long; addFlag sets bits in place and hasFlag tests them.
 */
package app.api;

public class FlagSet {

    public long bits;

    public FlagSet(long value) {
        bits = value;
    }

    // 创建空FlagSet
    public static FlagSet zero() {
        return new FlagSet(0);
    }

    public FlagSet addFlag(int flag) {
        bits = bits | flag;
        return this;
    }

    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set: with bits 0b0110, flag 0b0010 gives true and
        // 0b0011 gives false, and flag 0 always gives true.
        return (bits & flag) == flag;
    }

    public static final FlagSet EMPTY = FlagSet.zero();

}
