/*
 * Sets up a batch uploader of type 6: its thread name and upload label come from StringDecoders,
 * its file path joins the shared store prefix with two decoded parts, and create() returns a new
 * instance.
 */
package app.batch;

import app.cache.store2.StoreFilePrefix;
import app.strings.StringDecoders;

public class BatchTaskSix extends BatchTaskBase {

    public static BatchTaskSix create() {
        return new BatchTaskSix();
    }

    @Override
    public String getName() {
        return StringDecoders.decode("");
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public String getPath() {
        return StoreFilePrefix.getPrefix() + StringDecoders.decode("") + StringDecoders.decode("");
    }

    @Override
    public String getLabel() {
        return StringDecoders.decode("");
    }
}
