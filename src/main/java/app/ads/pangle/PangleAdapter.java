/*
 * Implements AdApi as a shared singleton that hands nearly every call to AdCore. Load methods call
 * AdCore.requestAd with a decoded id. Show methods call AdCore.showAdInternal with either an
 * activity or a container. Lifecycle, close and destroy methods call AdCore.instance.dispatch with
 * a decoded string. initSdk builds and starts GMMediationAdSdk once, guarded by the static
 * AdSdkState.initialized flag, and on every call installs a fresh AdLifecycleCallbacks into
 * AdCore.lifecycleCallbacks. addAdOverlay and removeOverlayView attach and detach a view as its
 * own window on the activity that ActivityTracker reports as topmost.
 */
package app.ads.pangle;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMGdtOption;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

import app.sdk.core.api.AdApi;
import app.sdk.core.api.AdListener;
import analytics.events.AppEventLogger;

import sdk.core.Sdk;
import sdk.core.module.ModuleRegistry;
import app.sdk.ads.mediation.Layouts;
import app.strings.StringDecoders;
import app.config.relay.RemoteConfig;
import app.core.tag.TagManager;
import app.device2.AppContext;
import app.carrier.StringDecoder;

import adcore.SpUtils;
import adcore.ActivityTracker;
import adcore.AdSdkState;
import adcore.ConfigStore;

import app.sdk.ads.ui.display.DisplayUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ad adapter backed by the GroMore mediation SDK, configured with Pangle and GDT options.
 */
public final class PangleAdapter implements AdApi {

    /**
     * The class declares no instance fields, so all the state it reads or writes lives in
     * AdSdkState, AdCore, ActivityTracker and the SDK.
     */
    public static final PangleAdapter INSTANCE = new PangleAdapter();

    @Override
    public void init(Context context) {
        // Throws on a null context before anything is registered; the context is not used for
        // anything else here.
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        ModuleRegistry registry = ModuleRegistry.instance;
        String moduleName = AdApi.class.getName();
        Intrinsics.checkNotNullExpressionValue(moduleName, StringDecoders.decodeString(""));
        // The registry key is the AdApi interface name, not PangleAdapter's own class name, and
        // the value is this singleton.
        registry.registerModule(moduleName, this);
    }

    @Override
    public void pause() {
        // Dispatch-only methods like this pass no activity, view or listener, so AdCore acts only
        // on the decoded string it receives.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void resume() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void stop() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void preloadAds() {
        // Issues four dispatches in a fixed order, one per decoded string, and returns no result
        // about whether any preload happened.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showSplashAd(Activity activity, AdListener listener) {
        // Activity form of a show call: no container, first boolean true, second false, count 0,
        // and 0x34 as the last argument. The InContainer forms pass the container and 0x30
        // instead.
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showSplashAdInContainer(ViewGroup container, AdListener listener) {
        // The activity is taken from the container's context. A null container, or a context that
        // is not itself an Activity such as a plain ContextWrapper, yields a null activity
        // alongside a possibly null container.
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void destroy() {
        // Dispatches a decoded string to AdCore and does nothing else; this adapter holds no state
        // to release.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showInterstitialPreload() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showInterstitialAd(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showInterstitialAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void showNativeAd(int style, ViewGroup container, int count) {
        String slotId;
        // Styles 0, 2 and 3 each pick their own branch. Every other value, including 1 and
        // negatives, falls to the default branch.
        switch (style) {
            case 0:
                slotId = StringDecoders.decodeString("");
                break;
            case 2:
                slotId = StringDecoders.decodeString("");
                break;
            case 3:
                slotId = StringDecoders.decodeString("");
                break;
            default:
                slotId = StringDecoders.decodeString("");
                break;
        }
        // Goes through AdCore.showNative with the caller's count, rather than showAdInternal, and
        // passes no activity or listener.
        AdCore.instance.showNative(slotId, container, count);
    }

    @Override
    public void showFeedAd(int style, boolean flag, ViewGroup container, int count, AdListener listener) {
        String slotId;
        // Has the same branch layout as showNativeAd: 0, 2 and 3 are explicit, and everything else
        // takes the default.
        switch (style) {
            case 0:
                slotId = StringDecoders.decodeString("");
                break;
            case 2:
                slotId = StringDecoders.decodeString("");
                break;
            case 3:
                slotId = StringDecoders.decodeString("");
                break;
            default:
                slotId = StringDecoders.decodeString("");
                break;
        }
        Context ctx = container != null ? container.getContext() : null;
        // The feed call is the only show path that passes false as the first boolean, forwards the
        // caller's flag and count, and uses 0x8 as the last argument. The other show calls pass
        // fixed boolean values and a count of 0.
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, slotId, container, false, flag, count, listener, 0x8);
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showBannerAd(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void initSdk(Map<String, String> params, Class<?> stateClass) {
        // params is checked twice, once on each side of the stateClass check. Any null argument
        // throws before shared state changes.
        Intrinsics.checkNotNullParameter(params, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(stateClass, StringDecoders.decodeString(""));
        Intrinsics.checkNotNullParameter(params, StringDecoders.decodeString(""));
        // Assigned before the initialized check, so every call replaces the shared extra params
        // even when the SDK is already running.
        AdSdkState.extraParams = params;
        // One-time setup. The flag is set only after initialize and the segment update finish, so
        // an exception partway through leaves it false and the next call repeats the whole setup.
        if (!AdSdkState.initialized) {
            Context ctx = AppContext.getContext();
            GMConfigUserInfoForSegment config = new GMConfigUserInfoForSegment();
            // ctx was read before ensureReady runs, and assetCtx is read after it. The SDK is
            // initialized with the earlier one.
            AppContext.ensureReady();
            // This segment config carries an empty channel into GMAdConfig. The stored channel is
            // applied later through setUserInfoForSegment.
            config.setChannel("");
            String assetName = StringDecoders.decodeString("");
            Context assetCtx = AppContext.getContext();
            Intrinsics.checkNotNullExpressionValue(assetCtx, StringDecoders.decodeString(""));
            StringBuilder sb = new StringBuilder();
            // Concatenates the asset's lines without separators, because readLine strips line
            // breaks. An IOException is printed, and whatever was read so far, possibly nothing,
            // is kept.
            try (InputStream is = assetCtx.getAssets().open(assetName)) {
                Intrinsics.checkNotNullExpressionValue(is, StringDecoders.decodeString(""));
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the text is empty or not valid JSON, the JSONObject constructor throws. The
            // exception is swallowed, jsonObj stays null, and that null goes to
            // setCustomLocalConfig.
            String jsonStr = sb.toString();
            Intrinsics.checkNotNullExpressionValue(jsonStr, StringDecoders.decodeString(""));
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (Exception e) {
                // ignore
            }
            // Every option is hard-coded. Nothing from params or from the JSON asset reaches this
            // builder.
            GMPangleOption pangleOption = new GMPangleOption.Builder()
                    .setIsPaid(false)
                    .setTitleBarTheme(1)
                    .setAllowShowNotify(true)
                    .setAllowShowPageWhenScreenLock(true)
                    .setDirectDownloadNetworkType(4, 3)
                    .setIsUseTextureView(true)
                    .setNeedClearTaskReset()
                    .setKeywords("")
                    .build();
            // setWxInstalled receives false and setOpensdkVer receives null, whatever the device
            // has installed.
            GMGdtOption gdtOption = new GMGdtOption.Builder()
                    .setWxInstalled(false)
                    .setOpensdkVer(null)
                    .setSupportH265(false)
                    .setSupportSplashZoomout(false)
                    .build();
            // The channel is passed as the lookup's third argument. If the lookup still yields
            // null, appId falls back to Sdk.instance.getChannel(), so appId ends up as the channel
            // in that case.
            String appId = RemoteConfig.INSTANCE.getStringInGroup(
                    StringDecoders.decodeString(""),
                    StringDecoders.decodeString(""),
                    Sdk.instance.getChannel());
            if (appId == null) {
                appId = Sdk.instance.getChannel();
            }
            // Combines the empty-channel segment, both network options and the possibly null local
            // JSON config. PrivacyConfig is built fresh here, and again in updatePrivacyConfig.
            GMAdConfig adConfig = new GMAdConfig.Builder()
                    .setAppId(appId)
                    .setAppName(AppContext.getAppName())
                    .setPrivacyConfig(new PrivacyConfig())
                    .setConfigUserInfoForSegment(config)
                    .setPangleOption(pangleOption)
                    .setGdtOption(gdtOption)
                    .setCustomLocalConfig(jsonObj)
                    .build();
            Intrinsics.checkNotNullExpressionValue(adConfig, StringDecoders.decodeString(""));
            // If initialize throws, AdSdkState.initialized stays false, and the lifecycle
            // callbacks below are not installed on this call.
            GMMediationAdSdk.initialize(ctx, adConfig);
            // Runs the same read, log and segment steps as updateUserSegment, inline, so the
            // stored channel is applied before the initialized flag is set.
            String channel = TagManager.readPref(StringDecoder.decode(ConfigStore.INSTANCE), "");
            // Logs an event whose only supplied value besides the event name is the channel read
            // from preferences.
            AppEventLogger.logEventWithParams$default(StringDecoders.decodeString(""),
                    null, channel, null, null, null, null, null, null, null, null, 2042, null);
            GMConfigUserInfoForSegment segConfig = new GMConfigUserInfoForSegment();
            Intrinsics.checkNotNullExpressionValue(channel, StringDecoders.decodeString(""));
            // Example: a stored channel of "" becomes "", as does one equal to the decoded
            // comparison string. Any other non-empty value passes through unchanged.
            String segChannel = (channel.length() > 0) && !Intrinsics.areEqual(channel, StringDecoders.decodeString(""))
                    ? channel : "";
            segConfig.setChannel(segChannel);
            GMMediationAdSdk.setUserInfoForSegment(segConfig);
            // Set last so that a failure in any earlier step leaves setup to be retried on the
            // next call.
            AdSdkState.initialized = true;
        }
        // Runs on every initSdk call, not only the first. Each call registers one more callbacks
        // object with the Application, while AdCore.lifecycleCallbacks keeps only the newest one.
        AdLifecycleCallbacks callbacks = new AdLifecycleCallbacks();
        AppContext.getApplication().registerActivityLifecycleCallbacks(callbacks);
        // The fields are assigned after registration. stateClass is stored only here and is not
        // used by the SDK setup above.
        callbacks.targetClass = stateClass;
        callbacks.spUtils = SpUtils.instance;
        callbacks.activityTracker = ActivityTracker.instance;
        AdCore.lifecycleCallbacks = callbacks;
    }

    @Override
    public boolean removeOverlayView(Activity activity, View view) {
        // A null activity or view returns false without touching any window.
        if (activity != null && view != null) {
            try {
                WindowManager wm;
                // On KITKAT and later, a view with no window is rejected with false.
                // removeViewImmediate throws for a view the WindowManager does not hold; older
                // versions skip this check and rely on the catch below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!view.isAttachedToWindow()) {
                        return false;
                    }
                    wm = activity.getWindowManager();
                } else {
                    wm = activity.getWindowManager();
                }
                // Removes synchronously, so the view is detached before true is returned.
                wm.removeViewImmediate(view);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean addAdOverlay(Context context, Activity activity, View view) {
        // Fails unless ActivityTracker is tracking and all three arguments are non-null. The
        // activity argument is only null-checked, because the window goes on the tracked top
        // activity instead.
        boolean tracking = ActivityTracker.instance.isTracking();
        boolean result = true;
        if (!tracking || activity == null || context == null || view == null) {
            result = false;
        } else {
            Activity topActivity = ActivityTracker.instance.getTopActivity();
            // result already says whether a top activity exists. Only an exception in the attach
            // step below turns it back to false.
            result = topActivity != null;
            if (topActivity != null) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // y is half the activity's height as reported by DisplayUtils. For example, a
                // height of 1920 gives y = 960.
                lp.y = DisplayUtils.Size.INSTANCE.getHeight(topActivity) / 2;
                lp.gravity = Gravity.TOP;
                // This assignment replaces the TOP gravity set on the line above, so only
                // CENTER_HORIZONTAL takes effect.
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                // The window spans the screen, but NOT_TOUCHABLE and NOT_FOCUSABLE let touches and
                // key focus pass to the windows beneath it.
                lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                lp.format = PixelFormat.RGBA_8888;
                try {
                    view.bringToFront();
                    WindowManager wm;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // A view that is already attached only has its layout updated and returns
                        // true. Calling addView a second time on the same view would throw.
                        if (view.isAttachedToWindow()) {
                            topActivity.getWindowManager().updateViewLayout(view, lp);
                            return result;
                        }
                        wm = topActivity.getWindowManager();
                    } else {
                        wm = topActivity.getWindowManager();
                    }
                    wm.addView(view, lp);
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void loadSplashAd() {
        String id = StringDecoders.decodeString("");
        // Request with null as the third argument and 1, 2 as the last two. Most other load
        // methods pass 0, 6 instead.
        AdCore.requestAd(AdCore.instance, id, null, 1, 2);
    }

    @Override
    public void showSplashSkip() {
        // Dispatch only. The skip control itself is not touched from this adapter.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showFullScreenAd(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showFullScreenAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public boolean isReady() {
        // Returns whatever AdCore.isAvailable reports for the decoded id. It starts no load when
        // the answer is false.
        return AdCore.instance.isAvailable(StringDecoders.decodeString(""));
    }

    @Override
    public void pauseBanner() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void resumeBanner() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void destroyBanner() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showSkippableAd(Activity activity, AdListener listener) {
        // Passes true as the second boolean, with 0x24 from an activity. The container form below
        // pays true with 0x20.
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, true, 0, listener, 0x24);
    }

    @Override
    public void showSkippableAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, true, 0, listener, 0x20);
    }

    @Override
    public void loadInterstitialAd() {
        String id = StringDecoders.decodeString("");
        // Uses the common null, 0, 6 request arguments shared by most load methods here.
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void destroyInterstitial() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showSkippableFullScreenAd(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, true, 0, listener, 0x24);
    }

    @Override
    public void showDrawFullScreenAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void pauseFullScreen() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void loadFullScreenAd() {
        String id = StringDecoders.decodeString("");
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void destroyFullScreen() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showFullScreenVideo(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showFullScreenVideoInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void destroyRewardVideo() {
        // Dispatch only; the listener given to showRewardVideoAd is not passed along here.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void pauseRewardVideo() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void resumeRewardVideo() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void loadRewardVideo() {
        String id = StringDecoders.decodeString("");
        // Request with null, 0, 6 like the other cached loads. Nothing is shown until a matching
        // show call runs.
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void closeRewardVideo() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void closeFeed() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void loadFeedAd() {
        String id = StringDecoders.decodeString("");
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void destroyFeed() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showAdInActivity(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void closeBanner() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showBanner(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showBannerInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void updatePrivacyConfig() {
        // Sends a newly built PrivacyConfig to GMMediationAdSdk, replacing the one given at
        // initialization. It does not check AdSdkState.initialized first.
        GMMediationAdSdk.updatePrivacyConfig(new PrivacyConfig());
    }

    @Override
    public void updateUserSegment() {
        // Repeats the initialization's read, log and filter steps. It can push a changed stored
        // channel after initSdk, and it has no initialized guard.
        String channel = TagManager.readPref(StringDecoder.decode(ConfigStore.INSTANCE), "");
        AppEventLogger.logEventWithParams$default(StringDecoders.decodeString(""),
                null, channel, null, null, null, null, null, null, null, null, 2042, null);
        GMConfigUserInfoForSegment config = new GMConfigUserInfoForSegment();
        Intrinsics.checkNotNullExpressionValue(channel, StringDecoders.decodeString(""));
        // Same rule as in initSdk: an empty channel or one equal to the decoded comparison string
        // is sent as "".
        boolean hasChannel = channel.length() > 0 && !Intrinsics.areEqual(channel, StringDecoders.decodeString(""));
        config.setChannel(hasChannel ? channel : "");
        GMMediationAdSdk.setUserInfoForSegment(config);
    }

    @Override
    public void showAdWithListener(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showAdWithListenerInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        // The container form passes true and 0x20, while the activity form above passes false and
        // 0x34, so the two are not equivalent calls.
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, true, 0, listener, 0x20);
    }

    @Override
    public void showCustomAd() {
        // Despite its name, this only requests, using the same null, 0, 6 arguments as the load
        // methods.
        AdCore.requestAd(AdCore.instance, StringDecoders.decodeString(""), null, 0, 6);
    }

    @Override
    public void loadDialogAd() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showDialogAdInActivity(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showDialogAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void showDialogAd() {
        // Dispatch only, like loadDialogAd. The show methods that take an activity or container
        // are the ones that call showAdInternal.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showDialogAdNow(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void destroyDialogAd() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void loadDialogAdCache() {
        String id = StringDecoders.decodeString("");
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void closeAd() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void preloadNative() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showNativeAdInActivity(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showNativeAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void closeNativeAd() {
        // Dispatches a decoded string and holds no reference to any container passed to the native
        // show calls.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showNativeExpress() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showNativeFullAd(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showNativeFullAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void loadNativeAd(int count) {
        String id = StringDecoders.decodeString("");
        // The caller's count goes where other loads pass 0, with 2 as the last argument as in
        // loadSplashAd. For example, loadNativeAd(3) calls requestAd(id, null, 3, 2).
        AdCore.requestAd(AdCore.instance, id, null, count, 2);
    }

    @Override
    public void showDrawAd(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showDrawAdInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public View createAdView(Context context) {
        // A null context returns null instead of throwing. Inflating with a null parent drops the
        // root's layout_ attributes, which fits addAdOverlay because it supplies its own
        // LayoutParams.
        if (context == null) return null;
        return LayoutInflater.from(context).inflate(Layouts.adOverlay, null);
    }

    @Override
    public void showDrawAdWithListener(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showDrawAdWithListenerInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, true, 0, listener, 0x20);
    }

    @Override
    public void closeInterstitial() {
        // Dispatch only. It does not remove any overlay window added through addAdOverlay.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showInterstitialAdWithListener(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showInterstitialAdWithListenerInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void checkAdState() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void showDialogAdWithListener(Activity activity, AdListener listener) {
        // The activity form passes true with 0x24, while its container form below passes false
        // with 0x30.
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, true, 0, listener, 0x24);
    }

    @Override
    public void showDialogAdWithListenerInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void loadAdCache() {
        String id = StringDecoders.decodeString("");
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void showDialogAdCache(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showDialogAdCacheInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void showNativeExpressWithListener(Activity activity, AdListener listener) {
        AdCore.showAdInternal(AdCore.instance, activity, StringDecoders.decodeString(""), null, true, false, 0, listener, 0x34);
    }

    @Override
    public void showNativeExpressInContainer(ViewGroup container, AdListener listener) {
        Context ctx = container != null ? container.getContext() : null;
        AdCore.showAdInternal(AdCore.instance, ctx instanceof Activity ? (Activity) ctx : null, StringDecoders.decodeString(""), container, true, false, 0, listener, 0x30);
    }

    @Override
    public void loadDrawAd() {
        String id = StringDecoders.decodeString("");
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void loadDrawAdCache() {
        String id = StringDecoders.decodeString("");
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public boolean isDrawReady() {
        // Returns what AdCore.isAvailable reports for its decoded id, with no load or side effect
        // here.
        return AdCore.instance.isAvailable(StringDecoders.decodeString(""));
    }

    @Override
    public void onShowCallback() {
        // Dispatch only. It is not called from the lifecycle callbacks registered in initSdk
        // within this class.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void onStopCallback() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void onPauseCallback() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void onResumeCallback() {
        String id = StringDecoders.decodeString("");
        // Resume triggers a new request with null, 0, 6 rather than a dispatch, unlike the other
        // lifecycle callbacks here.
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void onDestroyCallback() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void destroyNative() {
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }

    @Override
    public void loadSplashCache() {
        String id = StringDecoders.decodeString("");
        // Uses the null, 0, 6 request form, unlike loadSplashAd's 1, 2.
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void loadFeedCache() {
        String id = StringDecoders.decodeString("");
        // Same arguments as loadFeedAd, so the two issue identical requests apart from the decoded
        // id.
        AdCore.requestAd(AdCore.instance, id, null, 0, 6);
    }

    @Override
    public void destroySplash() {
        // Dispatch only. A container passed to a splash show call is not cleared here.
        AdCore.instance.dispatch(StringDecoders.decodeString(""));
    }
}
