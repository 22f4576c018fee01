/*
 * Declares 36 attribute resource ids as compile-time constants with no code. Every value is
 * distinct, so no two names share an id.
 */
package app.res.generated.values;

/**
 * These hold attribute ids, not array positions. None of them is a usable index
 * into StyleableAttrs.ids, which has only 22 slots.
 */
public final class AttrResources {

    /**
     * The values are unordered. Some form runs under scattered names: styleable24, 15, 31, 5 and
     * 11 hold 2130969589 through 2130969593. Values are inlined into callers at compile time.
     */
    public static final int styleable1 = 2130969734;

    public static final int styleable2 = 2130968741;

    /**
     * styleable29, styleable23 and this field form another run, 2130968924 to 2130968926, with
     * styleable7 just below at 2130968922.
     */
    public static final int styleable3 = 2130968926;

    /**
     * The lowest value in the class; styleable13, at 2130969780, is the highest.
     */
    public static final int styleable4 = 2130968631;

    public static final int styleable5 = 2130969592;

    public static final int styleable6 = 2130968651;

    public static final int styleable7 = 2130968922;

    public static final int styleable8 = 2130969430;

    public static final int styleable9 = 2130968795;

    public static final int styleable10 = 2130969730;

    public static final int styleable11 = 2130969593;

    public static final int styleable12 = 2130968800;

    public static final int styleable13 = 2130969780;

    public static final int styleable14 = 2130969420;

    public static final int styleable15 = 2130969590;

    public static final int styleable16 = 2130969378;

    public static final int styleable17 = 2130968776;

    public static final int styleable18 = 2130969074;

    public static final int styleable19 = 2130968789;

    public static final int styleable20 = 2130969365;

    public static final int styleable21 = 2130969663;

    public static final int styleable22 = 2130968726;

    public static final int styleable23 = 2130968925;

    public static final int styleable24 = 2130969589;

    public static final int styleable25 = 2130968676;

    public static final int styleable26 = 2130968712;

    /**
     * Pairs with styleable20 as consecutive ids, 2130969364 and 2130969365.
     */
    public static final int styleable27 = 2130969364;

    public static final int styleable28 = 2130968804;

    public static final int styleable29 = 2130968924;

    /**
     * Pairs with styleable17 as consecutive ids, 2130968775 and 2130968776.
     */
    public static final int styleable30 = 2130968775;

    public static final int styleable31 = 2130969591;

    public static final int styleable32 = 2130969517;

    public static final int styleable33 = 2130969450;

    public static final int styleable34 = 2130969705;

    public static final int styleable35 = 2130969386;

    public static final int styleable36 = 2130969390;
}
