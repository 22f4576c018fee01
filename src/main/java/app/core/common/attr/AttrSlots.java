/*
 * Names the nine positions of a styleable attribute id array, so the values obtained with that
 * array can be read by index.
 */
package app.core.common.attr;

// Index constants into the styleable attribute array below.
public final class AttrSlots {
  public static final int slot0;
  public static final int slot1;
  public static final int slot2;
  public static final int slot3;
  public static final int slot4;
  public static final int slot5;
  public static final int slot6;
  public static final int slot7;
  public static final int slot8;
  public static final int[] attrIds;

  static {
    slot0 = 0;
    slot1 = 1;
    slot2 = 2;
    slot3 = 3;
    slot4 = 4;
    slot5 = 5;
    slot6 = 6;
    slot7 = 7;
    slot8 = 8;
    // slotN equals N, so slot7, for example, picks the eighth entry of this array.
    int[] resArray = new int[]{2130968746, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969599, 2130969600};
    attrIds = resArray;
  }
}
