/*
 * Eighteen distinct compile-time int constants for strings, which javac inlines into each class
 * that reads them.
 */
package app.res.generated.values;

public final class StringResources {

    /**
     * Field order does not match value order: string1 is 2131952441 while string3 is 2131952028,
     * the smallest here.
     */
    public static final int string1 = 2131952441;

    public static final int string2 = 2131952634;

    public static final int string3 = 2131952028;

    public static final int string4 = 2131952092;

    public static final int string5 = 2131952625;

    public static final int string6 = 2131952601;

    public static final int string7 = 2131952619;

    public static final int string8 = 2131952443;

    public static final int string9 = 2131952692;

    public static final int string10 = 2131952592;

    public static final int string11 = 2131952435;

    public static final int string12 = 2131952633;

    public static final int string13 = 2131952126;

    public static final int string14 = 2131952368;

    /**
     * string15, at 2131952700, is the largest value in the class.
     */
    public static final int string15 = 2131952700;

    public static final int string16 = 2131952615;

    public static final int string17 = 2131952626;

    public static final int string18 = 2131952442;
}
