package app.ads.pangle;

/**
 * Holder of the ad overlay's manager, reached through its lazy holder.
 */
public final class OverlayManager {

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static final OverlayManager instance = new OverlayManager();
    }
}
