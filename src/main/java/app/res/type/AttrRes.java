/*
 * Holds one integer constant, assigned once in the static initializer.
 */
package app.res.type;

public final class AttrRes {
  public static final int attrId1;

  static {
    attrId1 = 2130771992;
  }
}
