/*
 * Holds eight id resource values as blank static finals set in the static block. Because of that,
 * callers read them at run time rather than having them inlined.
 */
package app.res.id;

public final class IdRes {
  public static final int resId1;
  public static final int resId2;
  public static final int resId3;
  public static final int resId4;
  public static final int resId5;
  public static final int resId6;
  public static final int resId7;
  public static final int resId8;

  static {
    resId1 = 2131296743;
    resId2 = 2131296333;
    resId3 = 2131296561;
    resId4 = 2131297870;
    resId5 = 2131296712;
    resId6 = 2131296680;
    resId7 = 2131296689;
    resId8 = 2131297859;
  }
}
