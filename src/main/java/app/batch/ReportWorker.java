package app.batch;

/** The type-0 batch worker: a batch task whose uploads carry no report label. */
public abstract class ReportWorker extends BatchTaskBase {

    @Override
    public String getLabel() {
        return "";
    }
}
