/*
 * Holds eight integer constants. They are set in the static initializer rather than at
 * declaration, so they are not compile-time constants.
 */
package app.res.type;

public final class ItemLayoutRes {
  public static final int layoutId1;
  public static final int layoutId2;
  public static final int layoutId3;
  public static final int layoutId4;
  public static final int layoutId5;
  public static final int layoutId6;
  public static final int layoutId7;
  public static final int layoutId8;

  static {
    // The values are not in field order: layoutId1 is larger than layoutId2 through layoutId7.
    layoutId1 = 2131492906;
    layoutId2 = 2131492901;
    layoutId3 = 2131492902;
    layoutId4 = 2131494161;
    layoutId5 = 2131492905;
    layoutId6 = 2131492903;
    layoutId7 = 2131492904;
    layoutId8 = 2131494160;
  }
}
