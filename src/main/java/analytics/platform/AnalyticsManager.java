/*
 * Singleton that owns one instance of each analytics channel and forwards lifecycle and tracking
 * calls to them. Channels are built by reflection from every PlatformType in init or
 * onApplicationCreate and stored in a map that all later calls read. Before either of those runs,
 * the map is empty and every dispatch does nothing. Purchases take their own path: a test-filter
 * flag can drop them entirely, and the ad-platform reports depend on whether the login session was
 * created today. The start, resume, pause and stop dispatches use the context stored by init, not
 * the one passed in.
 */
package analytics.platform;

import android.app.Application;
import android.content.Context;

import app.api.ApiParams;
import app.sdk2.GameSdk;

import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fans events out to channels built from PlatformType. Yxd and Tiktok receive every event, while
 * the SDK's ad type decides whether Facebook or Firebase does.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;
    private static final String LOG_TAG = "AnalyticsManager";

    /**
     * Read once when the class loads. If a file with this name exists on the sdcard, every
     * onPurchase returns before reporting anything.
     */
    private static boolean filterEnabled = ResourceUtils.fileExistsOnSdcard("purchase_filter");

    /**
     * Keyed by PlatformType, so each type holds at most one channel, and registering a type again
     * replaces the earlier channel.
     */
    private final Map<PlatformType, AnalyticsChannel> platforms = new HashMap<>();

    /**
     * Set only by init. If only onApplicationCreate has run, it stays null, and that null is what
     * the lifecycle dispatches and uploadEvent pass on.
     */
    private Context context = null;

    AnalyticsManager() {

    }

    private void dispatchStart() {
        for (AnalyticsChannel platform : platforms.values()) {
            platform.onStart(this.context);
        }
    }

    private void dispatchResume(Context context) {
        for (AnalyticsChannel platform : platforms.values()) {
            platform.onResume(this.context);
        }
    }

    /**
     * 注册统计平台
     */
    private void registerPlatform(PlatformType platformType, AnalyticsChannel platform) {
        platforms.put(platformType, platform);
    }

    private void dispatchApplicationCreate(Application application) {
        for (AnalyticsChannel platform : platforms.values()) {
            platform.onAppCreate(application);
        }
    }

    private void dispatchPause() {
        for (AnalyticsChannel platform : platforms.values()) {
            platform.onPause(context);
        }
    }

    /**
     * Returns null when the ad type matches neither code. Only Yxd and Tiktok then receive the
     * event.
     */
    private AnalyticsChannel getActivePlatform() {

        AnalyticsChannel platform = null;

        if (ApiParams.fbAdType.equals(GameSdk.getInstance().getAdType())) {
            platform = platforms.get(PlatformType.Facebook);
        } else if (ApiParams.googleAdType.equals(GameSdk.getInstance().getAdType())) {
            platform = platforms.get(PlatformType.Firebase);
        }

        SdkLogger.logInfo(LOG_TAG, "投放平台：" + platform);

        return platform;
    }

    private void sendUploadEvent(Context context, String params) {

        SdkLogger.logInfo(LOG_TAG, "dataStatistic UploadEvent：" + params);

        // The active ad channel is told first, then Yxd, then Tiktok. Any channel missing from the
        // map is skipped.
        AnalyticsChannel activeChannel = getActivePlatform();

        if (activeChannel != null) {

            activeChannel.trackEvent(context, params);
        }

        // 上报数据
        AnalyticsChannel yxdChannel = platforms.get(PlatformType.Yxd);
        if (yxdChannel != null) {
            yxdChannel.trackEvent(context, params);
        }

        // TikTok事件上报
        AnalyticsChannel tiktokChannel = platforms.get(PlatformType.Tiktok);
        if (tiktokChannel != null) {
            tiktokChannel.trackEvent(context, params);
        }

    }

    /**
     * Each enum constant is created through its no-argument constructor. If construction throws,
     * the stack trace is printed and that type is left out while the others still register.
     * Channels are registered into getInstance(), which is this object when it is the singleton.
     */
    private void createPlatforms() {
        for (PlatformType platformType : PlatformType.values()) {
            try {
                getInstance().registerPlatform(platformType, platformType.getPlatformClass().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchInit(Context context, String app) {
        SdkLogger.logInfo(LOG_TAG, "dataStatistic Init");
        for (AnalyticsChannel platform : platforms.values()) {
            platform.init(context);
        }
    }

    private void dispatchToPlatform(PlatformType platformType, Context context, String purchaseData) {
        AnalyticsChannel platform = platforms.get(platformType);
        if (platform != null) {
            platform.trackPurchase(context, purchaseData);
        }
    }

    /**
     * Creation is lazy and synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }

        return instance;
    }

    private void dispatchStop() {
        for (AnalyticsChannel platform : platforms.values()) {
            platform.onStop(this.context);
        }
    }

    /**
     * Uses the same fan-out order as uploadEvent: the active ad channel, then Yxd, then Tiktok.
     */
    public void onAccountLogin(Context context, String loginData) {

        SdkLogger.logInfo(LOG_TAG, "dataStatistic AccountLogin");

        AnalyticsChannel activeChannel = getActivePlatform();

        if (activeChannel != null) {
            activeChannel.trackLogin(context, loginData);
        }

        // 上报数据
        AnalyticsChannel yxdChannel = platforms.get(PlatformType.Yxd);
        if (yxdChannel != null) {
            yxdChannel.trackLogin(context, loginData);
        }

        // TikTok事件上报
        AnalyticsChannel tiktokChannel = platforms.get(PlatformType.Tiktok);
        if (tiktokChannel != null) {
            tiktokChannel.trackLogin(context, loginData);
        }
    }

    /**
     * Builds the channels and calls onAppCreate on each one. A later init builds them again and
     * replaces these instances in the map.
     */
    public void onApplicationCreate(Application application) {
        createPlatforms();
        dispatchApplicationCreate(application);
    }

    /**
     * The context is stored before the channels are built, so later lifecycle dispatches use it.
     * Every channel is then newly constructed and initialized.
     */
    public void init(Context context) {
        this.context = context;
        createPlatforms();
        dispatchInit(context, "");
    }

    public void onResume(Context context) {
        dispatchResume(context);
    }

    public void onPause(Context context) {
        dispatchPause();
    }

    /**
     * Facebook (when it is the ad type) and Yxd are reported before the same-day check, so they
     * hear about every unfiltered purchase. The Google-side channel and Tiktok hear only about
     * purchases in sessions created today.
     */
    public void onPurchase(Context context, final String purchaseJson) {
        SdkLogger.logInfo(LOG_TAG, "dataStatistic Purchase");

        if (filterEnabled) {
            SdkLogger.logInfo(LOG_TAG, "测试支付事件，不上报");
            return;
        }

        String adType = GameSdk.getInstance().getAdType();

        if (ApiParams.fbAdType.equals(adType)) {
            dispatchToPlatform(PlatformType.Facebook, context, purchaseJson);
        }
        dispatchToPlatform(PlatformType.Yxd, context, purchaseJson);// 上报数据

        // Example: with createdTime yesterday and a purchase today, only the reports above are
        // sent.
        if (!AppHelper.isSameDay(LoginSessionManager.getInstance().createdTime, System.currentTimeMillis())) {
            SdkLogger.logInfo(LOG_TAG, "不是当天用户，跳过广告平台支付上报");
            return;
        }

        // With the Google ad type, getActivePlatform returns the Firebase channel, so Firebase
        // receives the purchase here.
        if (ApiParams.googleAdType.equals(adType)) {
            AnalyticsChannel activeChannel = getActivePlatform();
            if (activeChannel != null) {
                activeChannel.trackPurchase(context, purchaseJson);
            }
        }

        // TikTok事件上报
        AnalyticsChannel tiktokChannel = platforms.get(PlatformType.Tiktok);
        if (tiktokChannel != null) {
            tiktokChannel.trackPurchase(context, purchaseJson);
        }
    }

    public void onStop(Context context) {
        dispatchStop();
    }

    public void onRegisterAccount(Context context, String registrationJson) {
        SdkLogger.logInfo(LOG_TAG, "dataStatistic RegisterAccount");

        AnalyticsChannel activeChannel = getActivePlatform();

        if (activeChannel != null) {
            activeChannel.trackRegistration(context, registrationJson);
        }

        // 上报数据
        AnalyticsChannel yxdChannel = platforms.get(PlatformType.Yxd);
        if (yxdChannel != null) {
            yxdChannel.trackRegistration(context, registrationJson);
        }

        // TikTok事件上报
        AnalyticsChannel tiktokChannel = platforms.get(PlatformType.Tiktok);
        if (tiktokChannel != null) {
            tiktokChannel.trackRegistration(context, registrationJson);
        }
    }

    /**
     * Null or empty event strings are dropped before any channel sees them. The context stored by
     * init is used, because the caller passes none.
     */
    public void uploadEvent(String params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        sendUploadEvent(this.context, params);
    }

    public void onStart(Context context) {
        dispatchStart();
    }
}
