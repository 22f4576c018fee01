package app.batch;

/** A batch worker: its name, its type and the file its unsent entries are kept in. */
public abstract class BatchWorker {

    public BatchWorker() {
    }

    public abstract String getName();

    public abstract int getType();

    public abstract String getPath();
}
