/*
 * Analytics channel that turns game role events, given as JSON strings, into signed HTTP posts to
 * the role register, role login or role info endpoints. All other tracking and lifecycle calls go
 * to PlatformDispatcher. trackEvent parses the JSON and picks the endpoint from event_type.
 * sendEvent then requires a session yxdtoken, builds a sorted parameter map, signs it with the app
 * key and posts it on GameSdk's executor. Nothing is sent while the session has no yxdtoken.
 */
package analytics.platform;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.api.ApiUrls;
import app.api.LoginState;
import app.sdk2.GameSdk;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YxdEventTracker implements AnalyticsChannel {

    private Context context = null;

    /**
     * 上报数据
     */
    private void sendEvent(final String url, int serverId, int level, int vip, String roleId, String roleName,
                           String createTime, String areaCode, String serverName) {

        // 没有token时不上报
        if (TextUtils.isEmpty(LoginState.sessionParams.get("yxdtoken"))) {
            return;
        }

        // A TreeMap keeps its keys sorted, so the signature builder always receives them in a
        // fixed order. sign is added only after signing, so it is not part of its own input.
        final TreeMap<String, String> param = new TreeMap<>();
        param.put("app_id", LoginState.appParams.get("app_id"));
        param.put("yxdtoken", LoginState.sessionParams.get("yxdtoken"));
        param.put("server_id", String.valueOf(serverId));
        param.put("server_name", serverName);
        param.put("role_id", roleId);
        param.put("role_name", roleName);
        param.put("role_level", String.valueOf(level));
        param.put("role_vip", String.valueOf(vip));

        // Epoch milliseconds at the moment the event is built, not when the post runs.
        param.put("time", String.valueOf(System.currentTimeMillis()));

        // Optional fields are left out entirely when they are null or empty, rather than sent
        // blank.
        if (!TextUtils.isEmpty(createTime)) {
            param.put("create_time", createTime);
        }

        if (!TextUtils.isEmpty(areaCode)) {
            param.put("area_code", areaCode);
        }

        param.put("sign", AppHelper.buildSignature(param, LoginState.appParams.get("app_key")));

        // The post runs on the shared executor, so trackEvent returns before the request is made.
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpPostClient.postWithRetry(url, param, 1);
            }
        });
    }

    @Override
    public void trackPurchase(Context context, String purchaseData) {
        PlatformDispatcher.dispatchPurchase(this, context, purchaseData);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        SdkLogger.logInfo("YxdEvent, " + " init:");
    }

    @Override
    public void onResume(Context context) {
        PlatformDispatcher.dispatchResume(this, context);
    }

    @Override
    public void onPause(Context context) {
        PlatformDispatcher.dispatchPause(this, context);
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void trackLogin(Context context, String loginData) {
        PlatformDispatcher.dispatchAccountLogin(this, context, loginData);
    }

    @Override
    public void onStop(Context context) {
        PlatformDispatcher.dispatchStop(this, context);
    }

    @Override
    public void trackEvent(Context context, String params) {

        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            // A malformed string throws JSONException, which is printed, and the event is dropped.
            // An empty object {} is rejected by the next check.
            JSONObject eventParams = new JSONObject(params);

            if (eventParams.length() == 0) {
                Log.e("GWSDK", "YxdEvent uploadEvent failed, param is empty.");
                return;
            }

            // Missing numeric fields default to 0, so an event without event_type falls to the
            // default case and sends nothing.
            int eventType = eventParams.optInt("event_type", 0);           // 事件类型
            int serverId = eventParams.optInt("server_id", 0);             // 服务器ID
            int level = eventParams.optInt("role_level", 0);               // 等级
            int vip = eventParams.optInt("role_vip", 0);                   // vip等级
            // With a null fallback, an absent key yields null, and sendEvent then stores that null
            // as the map value.
            String roleId = eventParams.optString("role_id", null);        // 角色ID
            String roleName = eventParams.optString("role_name", null);    // 角色名称
            String createTime = eventParams.optString("create_time", null);// 角色创建时间
            String areaCode = eventParams.optString("area_code", null);    // 大区编码
            String serverName = eventParams.optString("server_name", null);// 服务器名称

            String url = null;
            // Example: event_type 4 and 5 both use the role info URL, 2 uses role register and 3
            // uses role login. Any other value leaves url null.
            switch (eventType) {
                case 2:
                    url = ApiUrls.roleRegisterUrl();
                    break;

                case 3:
                    url = ApiUrls.roleLoginUrl();
                    break;

                case 4:
                case 5:
                    url = ApiUrls.roleInfoUrl();
                    break;

                default:
                    // 未定义事件类型不处理
                    break;
            }

            // An endpoint helper that returns an empty string also prevents the send.
            if (!TextUtils.isEmpty(url)) {
                sendEvent(url, serverId, level, vip, roleId, roleName, createTime, areaCode, serverName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackRegistration(Context context, String registrationJson) {
        PlatformDispatcher.dispatchRegisterAccount(this, context, registrationJson);
    }

    @Override
    public void onStart(Context context) {
        PlatformDispatcher.dispatchStart(this, context);
    }
}
