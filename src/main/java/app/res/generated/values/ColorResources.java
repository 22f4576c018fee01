/*
 * Names six int color constants, each a compile-time constant that javac copies into every class
 * reading it.
 */
package app.res.generated.values;

public final class ColorResources {

    public static final int color1 = 2131100297;

    public static final int color2 = 2131099749;

    public static final int color3 = 2131100244;

    public static final int color4 = 2131100294;

    public static final int color5 = 2131100270;

    public static final int color6 = 2131100293;
}
