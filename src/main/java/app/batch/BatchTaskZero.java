/*
 * Sets up a ReportWorker of type 0 whose name comes from StringDecoders and whose file path joins
 * the shared store prefix with two decoded parts; create() returns a new instance.
 */
package app.batch;

import app.cache.store2.StoreFilePrefix;
import app.strings.StringDecoders;

public class BatchTaskZero extends ReportWorker {

    public static BatchTaskZero create() {
        return new BatchTaskZero();
    }

    @Override
    public String getName() {
        return StringDecoders.decode("");
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getPath() {
        return StoreFilePrefix.getPrefix() + StringDecoders.decode("") + StringDecoders.decode("");
    }
}
