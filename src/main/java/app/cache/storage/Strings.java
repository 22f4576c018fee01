/*
 * Names R.string ids for the download notifications. The values are resource ids, not text, and
 * are resolved through a Context.
 */
package app.cache.storage;

import com.welravex.baccts.R;

/** Ids of the texts the download notifications show. */
public final class Strings {
    public static final int number_percent = R.string.number_percent;
    public static final int net_err = R.string.net_err;
    public static final int download_fail = R.string.download_fail;
    public static final int download_success = R.string.download_success;
    public static final int drawing_cancle = R.string.drawing_cancle;
}
