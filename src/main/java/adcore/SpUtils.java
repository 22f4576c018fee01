package adcore;

/**
 * The ad module's preferences, handed to its lifecycle callbacks.
 */
public final class SpUtils {
    public static final SpUtils instance = new SpUtils();
}
