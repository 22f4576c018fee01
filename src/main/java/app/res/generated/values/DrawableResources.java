/*
 * Four drawable constants whose values run consecutively from 2130837532 to 2130837535, each one
 * above the last.
 */
package app.res.generated.values;

public final class DrawableResources {

    public static final int drawable1 = 2130837532;

    public static final int drawable2 = 2130837533;

    public static final int drawable3 = 2130837534;

    public static final int drawable4 = 2130837535;
}
