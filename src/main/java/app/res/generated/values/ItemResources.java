/*
 * Eight distinct int constants; item2 at 2131230982 lies well below the other seven, which all
 * fall between 2131231553 and 2131231605.
 */
package app.res.generated.values;

public final class ItemResources {

    public static final int item1 = 2131231599;

    public static final int item2 = 2131230982;

    public static final int item3 = 2131231553;

    public static final int item4 = 2131231605;

    public static final int item5 = 2131231597;

    public static final int item6 = 2131231555;

    public static final int item7 = 2131231596;

    public static final int item8 = 2131231601;
}
