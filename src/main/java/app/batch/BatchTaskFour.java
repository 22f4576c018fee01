/*
 * Sets up a batch uploader of type 4: its thread name and upload label come from StringDecoders,
 * its file path joins the shared store prefix with two decoded parts, and create() returns a new
 * instance.
 */
package app.batch;

import app.cache.store2.StoreFilePrefix;
import app.strings.StringDecoders;

public class BatchTaskFour extends BatchTaskBase {

    public static BatchTaskFour create() {
        return new BatchTaskFour();
    }

    @Override
    public String getName() {
        return StringDecoders.decode("");
    }

    @Override
    public int getType() {
        return 4;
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
