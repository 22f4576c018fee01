/*
 * Four layout ids set in the static block, running consecutively from 2131492896 to 2131492899,
 * and not inlined into callers.
 */
package app.res.id;

public final class LayoutRes {
  public static final int layoutId1;
  public static final int layoutId2;
  public static final int layoutId3;
  public static final int layoutId4;

  static {
    layoutId1 = 2131492896;
    layoutId2 = 2131492897;
    layoutId3 = 2131492898;
    layoutId4 = 2131492899;
  }
}
