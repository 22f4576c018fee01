/*
 * Holds 28 integer constants in static final fields, each assigned exactly once in the static
 * initializer when the class is first used.
 */
package app.res.type;

public final class ViewIdRes {
  /**
   * These are assigned in the static block rather than at declaration, so they are not
   * compile-time constants and cannot serve as switch case labels.
   */
  public static final int viewId1;
  public static final int viewId2;
  public static final int viewId3;
  public static final int viewId4;
  public static final int viewId5;
  public static final int viewId6;
  public static final int viewId7;
  public static final int viewId8;
  public static final int viewId9;
  public static final int viewId10;
  public static final int viewId11;
  public static final int viewId12;
  public static final int viewId13;
  public static final int viewId14;
  public static final int viewId15;
  public static final int viewId16;
  public static final int viewId17;
  public static final int viewId18;
  public static final int viewId19;
  public static final int viewId20;
  public static final int viewId21;
  public static final int viewId22;
  public static final int viewId23;
  public static final int viewId24;
  public static final int viewId25;
  public static final int viewId26;
  public static final int viewId27;
  public static final int viewId28;

  static {
    // All 28 values are distinct but not in field order. viewId19 is 2131296445 and viewId20 is
    // 2131296446, while viewId25 is one more than viewId26, so no field can be worked out from its
    // neighbour.
    viewId1 = 2131296448;
    viewId2 = 2131296692;
    viewId3 = 2131296332;
    viewId4 = 2131296384;
    viewId5 = 2131296558;
    viewId6 = 2131297837;
    viewId7 = 2131296453;
    viewId8 = 2131296454;
    viewId9 = 2131297826;
    viewId10 = 2131297880;
    viewId11 = 2131297752;
    viewId12 = 2131296451;
    viewId13 = 2131297315;
    viewId14 = 2131296452;
    viewId15 = 2131297509;
    viewId16 = 2131296447;
    viewId17 = 2131296689;
    viewId18 = 2131297870;
    viewId19 = 2131296445;
    viewId20 = 2131296446;
    viewId21 = 2131297495;
    viewId22 = 2131296555;
    viewId23 = 2131296562;
    viewId24 = 2131296449;
    viewId25 = 2131297845;
    viewId26 = 2131297844;
    viewId27 = 2131297755;
    viewId28 = 2131297758;
  }
}
