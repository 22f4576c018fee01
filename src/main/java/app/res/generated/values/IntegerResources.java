/*
 * A single int constant, inlined by javac wherever it is read.
 */
package app.res.generated.values;

public final class IntegerResources {

    public static final int integer1 = 2131755008;
}
