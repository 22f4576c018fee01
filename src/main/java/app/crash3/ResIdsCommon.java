/*
 * Holds two int constants, firstId and secondId, which differ by one.
 */
package app.crash3;

public final class ResIdsCommon {
    public static final int firstId = 2131296474;
    public static final int secondId = 2131296475;

}
