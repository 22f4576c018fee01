package app.bridge;

/**
 * A listener type with no methods; ApiDispatcher.submit takes one.
 */
public interface ApiListener {
}
