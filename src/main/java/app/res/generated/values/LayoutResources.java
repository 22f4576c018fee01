/*
 * Lists 21 distinct int constants for layouts; as compile-time constants their values are copied
 * into reading classes when those are compiled, so edits here need those classes rebuilt.
 */
package app.res.generated.values;

public final class LayoutResources {

    /**
     * Values fall in two bands: six from 2131492912 to 2131492926, like layout1 here, and fifteen
     * from 2131494082 to 2131494125.
     */
    public static final int layout1 = 2131492926;

    public static final int layout2 = 2131494113;

    public static final int layout3 = 2131492912;

    public static final int layout4 = 2131492916;

    public static final int layout5 = 2131494109;

    public static final int layout6 = 2131494086;

    public static final int layout7 = 2131494087;

    public static final int layout8 = 2131494124;

    public static final int layout9 = 2131494083;

    public static final int layout10 = 2131494115;

    public static final int layout11 = 2131494084;

    public static final int layout12 = 2131494119;

    public static final int layout13 = 2131492925;

    public static final int layout14 = 2131494111;

    public static final int layout15 = 2131492917;

    public static final int layout16 = 2131492924;

    public static final int layout17 = 2131494118;

    public static final int layout18 = 2131494088;

    public static final int layout19 = 2131494110;

    /**
     * layout20, at 2131494082, is the smallest value of the upper band.
     */
    public static final int layout20 = 2131494082;

    public static final int layout21 = 2131494125;
}
