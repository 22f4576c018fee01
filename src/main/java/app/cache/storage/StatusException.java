package app.cache.storage;

/** A download stopped with a status code of the download table (198 no space, 199 no storage). */
public class StatusException extends Exception {
    public final int status;

    public StatusException(int status, String message) {
        super(message);
        this.status = status;
    }
}
