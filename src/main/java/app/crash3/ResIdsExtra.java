/*
 * Holds a single int constant, idExtra, for other code to reference.
 */
package app.crash3;

public final class ResIdsExtra {
    public static final int idExtra = 2131494061;
}
