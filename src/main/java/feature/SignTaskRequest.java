/*
 * Immutable value holder for the sign-relation task call. Its ten public final fields are set once
 * in the constructor, in parameter order, with no checks, so nulls are stored as given.
 */
package feature;

/**
 * Body of the sign-relation task call.
 */
public final class SignTaskRequest {
    public final double amount;
    public final String type;
    public final String name;
    public final String key;
    public final String source;
    public final int count;
    public final String extra;
    public final int mode;
    public final String tag;
    public final int version;

    public SignTaskRequest(double amount, String type, String name, String key, String source, int count, String extra, int mode, String tag, int version) {
        this.amount = amount;
        this.type = type;
        this.name = name;
        this.key = key;
        this.source = source;
        this.count = count;
        this.extra = extra;
        this.mode = mode;
        this.tag = tag;
        this.version = version;
    }
}
