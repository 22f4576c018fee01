package app.patch.update.api;

/** Checks for a patch of the app held by {@code T} and takes the downloaded files. */
public interface UpdateController<T> extends Listener {
    void scheduleCheck();
}
