package app.cache.storage;

import com.welravex.baccts.R;

/** Ids of the download notifications' icons. */
public final class Drawables {
    public static final int ICON_SMALL = R.drawable.download_icon;
    public static final int ICON_LARGE = R.drawable.download_icon_paused;
}
