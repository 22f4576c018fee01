/*
 * Three int constants, other1 to other3, all compile-time values inlined into callers.
 */
package app.res.generated.values;

public final class OtherResources {

    public static final int other1 = 2131361795;

    public static final int other2 = 2131361827;

    public static final int other3 = 2131361840;
}
