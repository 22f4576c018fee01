/*
 * Keeps two caches keyed by slot id: at most one full-screen ad per slot, and a list of native ads
 * per slot. requestAd fills them ahead of time, while showAd, showNative and destroyAll empty
 * them. showAd takes the native path when given a container. Otherwise it needs an activity and
 * loaded SDK config, uses a ready cached ad, or else loads a new one and presents it once the SDK
 * reports it cached. lifecycleCallbacks provides the top activity that full-screen preloading
 * needs. dispatch toggles a paused flag that makes present put the ad back instead of showing it.
 */
package app.ads.pangle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device2.AppContext;
import app.sdk.core.api.AdListener;

/**
 * Loads and shows GroMore ads by slot id: full-screen ads in an activity, native ads in a
 * container. Loaded ads wait in a cache per slot until shown or released.
 */
public final class AdCore {

    public static final AdCore instance = new AdCore();
    /**
     * Stays null until set from outside. While it is null, or its tracker is null, requestAd
     * cannot find an activity and full-screen preloading does nothing.
     */
    public static AdLifecycleCallbacks lifecycleCallbacks;

    /** Lifecycle commands {@link #dispatch} knows. */
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_DESTROY = "destroy";

    /**
     * Reported to the listener when the SDK config is not loaded, when there is no activity or
     * context, or when showing is paused.
     */
    private static final int NOT_READY = -1;

    /**
     * An entry is added by requestAd before its load finishes, so a cached ad may not be ready
     * yet. That is why callers check isReady.
     */
    private final Map<String, GMInterstitialFullAd> fullScreenAds = new HashMap<>();
    /**
     * Only loadNative fills this map, and only when it has no callback, that is, when preloading.
     */
    private final Map<String, List<GMNativeAd>> nativeAds = new HashMap<>();
    /**
     * Read only by present. Loading and caching go on while it is true.
     */
    private boolean paused;

    /**
     * Kotlin default-argument form of {@link #showAd}: bit 2 of {@code mask} drops the container,
     * bit 3 {@code loadIfMissing} (true), bit 4 {@code reloadAfterShow} (false), bit 5 {@code count} (1).
     */
    public static void showAdInternal(AdCore core, Activity activity, String slotId, ViewGroup container,
                                      boolean loadIfMissing, boolean reloadAfterShow, int count,
                                      AdListener listener, int mask) {
        // Bits 1 and 2 are not tested, so activity and slotId always pass through. For example,
        // mask 48 (16+32) forces reloadAfterShow to false and count to 1 and keeps the container
        // and loadIfMissing.
        if ((mask & 4) != 0) {
            container = null;
        }
        if ((mask & 8) != 0) {
            loadIfMissing = true;
        }
        if ((mask & 16) != 0) {
            reloadAfterShow = false;
        }
        if ((mask & 32) != 0) {
            count = 1;
        }
        core.showAd(activity, slotId, container, loadIfMissing, reloadAfterShow, count, listener);
    }

    /** Kotlin default-argument form of {@link #requestAd(String, Object, int)}: bit 1 drops {@code extra}, bit 2 {@code count} (1). */
    public static void requestAd(AdCore core, String slotId, Object extra, int count, int mask) {
        // For example, mask 6 sets extra to null and count to 1. The extra argument is accepted
        // but never read by requestAd.
        if ((mask & 2) != 0) {
            extra = null;
        }
        if ((mask & 4) != 0) {
            count = 1;
        }
        core.requestAd(slotId, extra, count);
    }

    /**
     * Shows an ad of the slot: into {@code container} as native ads when one is given, else
     * full screen over {@code activity}. A cached ad is shown at once; without one it is loaded
     * first when {@code loadIfMissing}, else the listener is told there is no ad.
     */
    public void showAd(final Activity activity, final String slotId, final ViewGroup container,
                       boolean loadIfMissing, final boolean reloadAfterShow, final int count,
                       final AdListener listener) {
        // The native path ignores activity and reloadAfterShow and never checks the paused flag.
        if (container != null) {
            List<GMNativeAd> cached = nativeAds.get(slotId);
            // When loadIfMissing is false, a missing or empty list fails at once with the no-ad
            // code and starts no load.
            if (loadIfMissing || (cached != null && !cached.isEmpty())) {
                showNative(slotId, container, count, listener);
            } else {
                fail(listener, AdError.ERROR_CODE_NO_AD, "no ad");
            }
            return;
        }
        if (activity == null || !GMMediationAdSdk.configLoadSuccess()) {
            fail(listener, NOT_READY, "not ready");
            return;
        }
        GMInterstitialFullAd cached = fullScreenAds.get(slotId);
        // Only a ready ad is used. A cached ad that is still loading stays in the map, and with
        // loadIfMissing a second, uncached ad is loaded alongside it.
        if (cached != null && cached.isReady()) {
            // Removed before presenting so the same ad cannot be shown twice. present puts it back
            // if showing is paused.
            fullScreenAds.remove(slotId);
            present(cached, activity, slotId, reloadAfterShow, listener);
            return;
        }
        if (!loadIfMissing) {
            fail(listener, AdError.ERROR_CODE_NO_AD, "no ad");
            return;
        }
        // This ad never enters the cache. It is presented from onInterstitialFullCached, so the
        // listener hears nothing until the load either caches or fails.
        final GMInterstitialFullAd ad = new GMInterstitialFullAd(activity, slotId);
        ad.loadAd(new GMAdSlotInterstitialFull.Builder().build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError error) {
                fail(listener, error.code, error.message);
            }

            @Override
            public void onInterstitialFullAdLoad() {
            }

            @Override
            public void onInterstitialFullCached() {
                present(ad, activity, slotId, reloadAfterShow, listener);
            }
        });
    }

    /** Loads ads of the slot into the cache: {@code count} native ads when more than one, else a full-screen ad. */
    public void requestAd(final String slotId, Object extra, int count) {
        // Returns with no callback at all. A preload cannot report failure, and callers can only
        // notice through isAvailable.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            return;
        }
        // Any count above 1 means native ads; 1 or less means one full-screen ad. For example,
        // count 3 loads three native ads into the cache, and count 1 preloads a single full-screen
        // ad.
        if (count > 1) {
            loadNative(slotId, count, null);
            return;
        }
        Activity activity = lifecycleCallbacks != null && lifecycleCallbacks.activityTracker != null
                ? lifecycleCallbacks.activityTracker.getTopActivity() : null;
        // An existing entry blocks the request whether it is ready or still loading, which keeps
        // at most one full-screen ad per slot.
        if (activity == null || fullScreenAds.containsKey(slotId)) {
            return;
        }
        final GMInterstitialFullAd ad = new GMInterstitialFullAd(activity, slotId);
        // Put in before loading, so a second requestAd for the slot during the load does nothing.
        fullScreenAds.put(slotId, ad);
        ad.loadAd(new GMAdSlotInterstitialFull.Builder().build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError error) {
                // The slot may since have been cleared by destroyAll or filled by a different ad,
                // so only this ad's own entry is removed.
                if (fullScreenAds.get(slotId) == ad) {
                    fullScreenAds.remove(slotId);
                }
                ad.destroy();
            }

            @Override
            public void onInterstitialFullAdLoad() {
            }

            @Override
            public void onInterstitialFullCached() {
            }
        });
    }

    /** Shows {@code count} native ads of the slot in {@code container}, loading them when none is cached. */
    public void showNative(String slotId, ViewGroup container, int count) {
        // With no listener, neither success nor failure is reported.
        showNative(slotId, container, count, null);
    }

    public boolean isAvailable(String slotId) {
        GMInterstitialFullAd ad = fullScreenAds.get(slotId);
        List<GMNativeAd> ads = nativeAds.get(slotId);
        // True when either cache has something usable: a ready full-screen ad or a non-empty
        // native list. A full-screen ad that is still loading does not count.
        return (ad != null && ad.isReady()) || (ads != null && !ads.isEmpty());
    }

    /** Runs a lifecycle command; unknown ones are ignored. */
    public void dispatch(String action) {
        if (ACTION_PAUSE.equals(action)) {
            paused = true;
        } else if (ACTION_RESUME.equals(action)) {
            paused = false;
        } else if (ACTION_DESTROY.equals(action)) {
            // destroy releases the ads but does not reset paused.
            destroyAll();
        }
    }

    /** Releases every cached ad. */
    public void destroyAll() {
        // Each ad is destroyed before the maps are cleared. A native preload still in flight can
        // fill the cache again afterwards.
        for (GMInterstitialFullAd ad : fullScreenAds.values()) {
            ad.destroy();
        }
        fullScreenAds.clear();
        for (List<GMNativeAd> ads : nativeAds.values()) {
            for (GMNativeAd ad : ads) {
                ad.destroy();
            }
        }
        nativeAds.clear();
    }

    private void present(GMInterstitialFullAd ad, Activity activity, final String slotId,
                         final boolean reloadAfterShow, final AdListener listener) {
        if (paused) {
            // The ad goes back into the cache and stays ready, so a later showAd can still use it.
            // The listener gets NOT_READY with the message "paused".
            fullScreenAds.put(slotId, ad);
            fail(listener, NOT_READY, "paused");
            return;
        }
        ad.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                if (listener != null) {
                    listener.onAdClose();
                }
                if (reloadAfterShow) {
                    // After the ad closes, this preloads a single full-screen ad for the same slot
                    // for the next show. The preload needs a top activity from lifecycleCallbacks.
                    requestAd(slotId, null, 1);
                }
            }

            @Override
            public void onAdShowFail(AdError error) {
                fail(listener, error.code, error.message);
            }
        });
        // The listener is set before showing so that the show, close and failure events reach it.
        ad.showAd(activity);
    }

    private void showNative(final String slotId, final ViewGroup container, int count, final AdListener listener) {
        // takeNative removes the list from the cache, so the same ads cannot be attached to a
        // second container.
        List<GMNativeAd> cached = takeNative(slotId);
        if (cached != null) {
            addNativeViews(cached, container, listener);
            return;
        }
        // Freshly loaded ads go straight into the container and are not cached.
        loadNative(slotId, count, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                addNativeViews(ads, container, listener);
            }

            @Override
            public void onAdLoadedFail(AdError error) {
                fail(listener, error.code, error.message);
            }
        });
    }

    private void loadNative(final String slotId, int count, final GMNativeAdLoadCallback then) {
        Context context = AppContext.getContext();
        // When preloading (then is null), this failure is silent.
        if (context == null || !GMMediationAdSdk.configLoadSuccess()) {
            if (then != null) {
                then.onAdLoadedFail(new AdError(NOT_READY, "not ready"));
            }
            return;
        }
        // setAdCount asks for count ads in a single load.
        new GMUnifiedNativeAd(context, slotId).loadAd(new GMAdSlotNative.Builder().setAdCount(count).build(),
                new GMNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(List<GMNativeAd> ads) {
                        // With a callback, the ads go to the caller. Without one, a copy of the
                        // list replaces any list already cached for the slot.
                        if (then != null) {
                            then.onAdLoaded(ads);
                        } else {
                            nativeAds.put(slotId, new ArrayList<>(ads));
                        }
                    }

                    @Override
                    public void onAdLoadedFail(AdError error) {
                        if (then != null) {
                            then.onAdLoadedFail(error);
                        }
                    }
                });
    }

    private List<GMNativeAd> takeNative(String slotId) {
        List<GMNativeAd> ads = nativeAds.get(slotId);
        // Returns null both for a missing list and for an empty one, which sends the caller down
        // the loading path.
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        return nativeAds.remove(slotId);
    }

    private static void addNativeViews(List<GMNativeAd> ads, ViewGroup container, AdListener listener) {
        // Existing children are cleared first, so the container shows only this batch, even when
        // nothing new gets added.
        container.removeAllViews();
        for (GMNativeAd ad : ads) {
            ad.render();
            View view = ad.getExpressView();
            // An ad that yields no express view after render is skipped.
            if (view != null) {
                container.addView(view);
            }
        }
        if (listener != null) {
            // Success is judged by the container's child count after adding. If every view was
            // missing, the listener gets the no-ad code instead of a show.
            if (container.getChildCount() > 0) {
                listener.onAdShow();
            } else {
                listener.onAdError(AdError.ERROR_CODE_NO_AD, "no ad");
            }
        }
    }

    private static void fail(AdListener listener, int code, String message) {
        if (listener != null) {
            listener.onAdError(code, message);
        }
    }
}
