package app.home;

/**
 * Home screen configuration; reading its companion makes sure the class is initialised.
 */
public final class HomeConfig {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
