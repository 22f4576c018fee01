/*
 * Twenty distinct int constants for styles, each a compile-time constant that callers receive as a
 * copied literal rather than through a field read.
 */
package app.res.generated.values;

public final class StyleResources {

    public static final int style1 = 2131886172;

    public static final int style2 = 2131886399;

    /**
     * style3 at 2131886126 is the smallest value, and style8 at 2131886421 is the largest.
     */
    public static final int style3 = 2131886126;

    public static final int style4 = 2131886131;

    public static final int style5 = 2131886374;

    public static final int style6 = 2131886369;

    public static final int style7 = 2131886370;

    public static final int style8 = 2131886421;

    public static final int style9 = 2131886241;

    public static final int style10 = 2131886400;

    public static final int style11 = 2131886368;

    public static final int style12 = 2131886402;

    public static final int style13 = 2131886135;

    public static final int style14 = 2131886385;

    /**
     * style15 and style16, 2131886132 and 2131886133, are adjacent values, as are style1 and
     * style20, 2131886172 and 2131886173.
     */
    public static final int style15 = 2131886132;

    public static final int style16 = 2131886133;

    public static final int style17 = 2131886401;

    public static final int style18 = 2131886371;

    public static final int style19 = 2131886380;

    public static final int style20 = 2131886173;
}
