/*
 * Holds three integer constants, assigned once in the static initializer when the class loads.
 */
package app.res.type;

public final class StringRes {
  public static final int stringId1;
  public static final int stringId2;
  public static final int stringId3;

  static {
    stringId1 = 2131886141;
    stringId2 = 2131886142;
    stringId3 = 2131886147;
  }
}
