/*
 * Pairs a 22-entry int array with 22 index constants, index0 through index21, each equal to the
 * array position it names, so ids[indexN] reads the Nth entry.
 */
package app.styleable.generated;

public final class StyleableAttrs {
	/**
	 * Each index is inlined into callers and must stay below the array length of 22, or indexing
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int index0 = 0;

	public static final int index1 = 1;

	public static final int index2 = 2;

	public static final int index3 = 3;

	public static final int index4 = 4;

	public static final int index5 = 5;

	public static final int index6 = 6;

	public static final int index7 = 7;

	public static final int index8 = 8;

	public static final int index9 = 9;

	public static final int index10 = 10;

	public static final int index11 = 11;

	public static final int index12 = 12;

	public static final int index13 = 13;

	public static final int index14 = 14;

	public static final int index15 = 15;

	public static final int index16 = 16;

	public static final int index17 = 17;

	public static final int index18 = 18;

	public static final int index19 = 19;

	public static final int index20 = 20;

	public static final int index21 = 21;

	/**
	 * Entries ascend by one from 2130969213 to 2130969234, so ids[index5] is 2130969218; unlike
	 * the ints above, an array is not a constant expression and is read at runtime.
	 */
	public static final int[] ids = {2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
			2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
			2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234
	};
}
