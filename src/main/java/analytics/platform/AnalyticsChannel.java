package analytics.platform;

import android.app.Application;
import android.content.Context;

/**
 * 数据分析渠道接口
 * 定义数据分析渠道需要实现的统一接口，包括登录注册跟踪、支付跟踪和事件记录等功能
 */
public interface AnalyticsChannel {
    /**
     * 初始化数据分析渠道
     *
     * @param context 上下文环境
     */
    void init(Context context);

    /**
     * Lifecycle hooks. The channels here forward each one to PlatformDispatcher, passing
     * themselves.
     */
    void onResume(Context context);

    /**
     * Receives the Application rather than a Context. FacebookChannel activates app events here
     * directly instead of dispatching.
     */
    void onAppCreate(Application app);

    void onPause(Context context);

    void onStop(Context context);

    void onStart(Context context);

    /**
     * 记录用户登录事件
     *
     * @param context 上下文环境
     * @param json    登录相关的JSON数据
     */
    void trackLogin(Context context, String json);

    /**
     * 记录用户注册事件
     *
     * @param context 上下文环境
     * @param json    注册相关的JSON数据
     */
    void trackRegistration(Context context, String json);

    /**
     * 记录用户购买事件
     *
     * @param context 上下文环境
     * @param json    购买相关的JSON数据
     */
    void trackPurchase(Context context, String json);

    /**
     * 记录自定义事件
     *
     * @param context 上下文环境
     * @param json    事件相关的JSON数据
     */
    void trackEvent(Context context, String json);
}
