/*
 * Holds two integer constants, assigned once in the static initializer.
 */
package app.res.type;

public final class ColorRes {
  public static final int colorId1;
  public static final int colorId2;

  static {
    colorId1 = 2131099700;
    colorId2 = 2131099701;
  }
}
