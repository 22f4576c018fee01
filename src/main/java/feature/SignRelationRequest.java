package feature;

/**
 * Body of the sign-relation call by task name.
 */
public final class SignRelationRequest {
    public final double amount;
    public final String key;
    public final String name;

    public SignRelationRequest(double amount, String key, String name) {
        this.amount = amount;
        this.key = key;
        this.name = name;
    }
}
