package app.identity.meta;

/**
 * Work run once on the store's start-up thread after the stores are built.
 */
public final class StartupTask {
    public void execute() {
    }
}
