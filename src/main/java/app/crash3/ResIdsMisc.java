/*
 * Holds thirteen int constants in a final class with no other members, for other code to refer to
 * by name. The values do not follow the order of the name suffixes, so look each one up by its
 * name.
 */
package app.crash3;

public final class ResIdsMisc {
    public static final int idMisc01 = 2131886159;
    public static final int idMisc02 = 2131886153;
    public static final int idMisc03 = 2131886154;
    public static final int idMisc04 = 2131886166;
    public static final int idMisc05 = 2131886163;
    public static final int idMisc06 = 2131886164;
    public static final int idMisc07 = 2131886161;
    public static final int idMisc08 = 2131886162;
    public static final int idMisc09 = 2131886157;
    public static final int idMisc10 = 2131886155;
    public static final int idMisc11 = 2131886156;
    public static final int idMisc12 = 2131886165;
    public static final int idMisc13 = 2131886160;

}
