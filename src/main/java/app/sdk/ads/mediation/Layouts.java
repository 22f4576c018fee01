/*
 * Exposes the ad overlay layout id from the app's R class.
 */
package app.sdk.ads.mediation;

import com.welravex.baccts.R;

public final class Layouts {
    public static final int adOverlay = R.layout.ad_overlay;
}
