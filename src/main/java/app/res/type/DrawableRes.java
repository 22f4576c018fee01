/*
 * Twelve drawable ids are assigned in the static block, so callers read them at run time instead
 * of having them inlined. The values fill 2131230943 through 2131230952, plus 2131230964 and
 * 2131230965, in an order unrelated to the field numbers.
 */
package app.res.type;

public final class DrawableRes {
  public static final int drawableId1;
  public static final int drawableId2;
  public static final int drawableId3;
  public static final int drawableId4;
  public static final int drawableId5;
  public static final int drawableId6;
  public static final int drawableId7;
  public static final int drawableId8;
  public static final int drawableId9;
  public static final int drawableId10;
  public static final int drawableId11;
  public static final int drawableId12;

  static {
    drawableId1 = 2131230948;
    drawableId2 = 2131230943;
    drawableId3 = 2131230944;
    drawableId4 = 2131230952;
    drawableId5 = 2131230964;
    drawableId6 = 2131230950;
    drawableId7 = 2131230951;
    drawableId8 = 2131230947;
    drawableId9 = 2131230945;
    drawableId10 = 2131230946;
    drawableId11 = 2131230965;
    drawableId12 = 2131230949;
  }
}
