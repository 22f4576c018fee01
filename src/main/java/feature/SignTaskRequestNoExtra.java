/*
 * Same holder as SignTaskRequest without the extra field. Its nine public final fields are set
 * once from the constructor in parameter order, with no checks, so nulls are stored as given.
 */
package feature;

/**
 * Body of the sign-relation call without an extra value.
 */
public final class SignTaskRequestNoExtra {
    public final double amount;
    public final String type;
    public final String name;
    public final String key;
    public final String source;
    public final int count;
    public final int mode;
    public final String tag;
    public final int version;

    public SignTaskRequestNoExtra(double amount, String type, String name, String key, String source, int count, int mode, String tag, int version) {
        this.amount = amount;
        this.type = type;
        this.name = name;
        this.key = key;
        this.source = source;
        this.count = count;
        this.mode = mode;
        this.tag = tag;
        this.version = version;
    }
}
