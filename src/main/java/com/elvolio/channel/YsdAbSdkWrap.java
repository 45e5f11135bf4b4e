/*
 * Connects the shared channel layer (ChannelSdkAdapter, SdkCore) to the GameSdk singleton for
 * initialization, login, payment, account binding and attribution reporting. init stores the
 * activity, hooks lifecycle forwarding and starts GameSdk, whose SdkCallback later delivers
 * logout, delete, product and attribution events. login stores the GameSdk user id and token and
 * either waits for areaSelect or goes straight to loginVerify. loginVerify obtains comp_uid from
 * the server, and the three report methods attach it when they resend the fbDdl, googleDdl and
 * googleUtm payloads. All this state lives in one lazily created instance, so YsdAbUser and the
 * callbacks read and write the same fields.
 */
package com.elvolio.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import api.LifecycleDispatcher;
import api.LifecycleListener;
import api.PayPlugin;
import sdk.callback.LoginListener;
import sdk.callback.ResponseCallback;

import app.sdk.SdkCore;

import app.callback.CompleteListener;

import app.captcha.AppIds;
import app.captcha.ParamStore;

import com.elvolio.core.adapter.ChannelSdkAdapter;
import com.elvolio.core.model.PayParam;
import com.elvolio.core.model.RequestDataDdl;
import com.elvolio.core.model.ResponseDataLoginVerify;
import com.elvolio.core.model.ResponseResult;

import java.util.List;
import java.util.TreeMap;

import ExchangeRequest.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pay.google.PayInfo;

import sdk.plugin.PayPluginBridge;

import sdk.request.RequestHelper;

import sdk.BindCallback;
import sdk.BindHelper;
import sdk.LoginSuccessListener;
import sdk.PayListener;
import sdk.SdkCallback;

import sdk2.GameSdk;

import app.security.DeviceUtils;
import app.security.GameLog;

public class YsdAbSdkWrap extends ChannelSdkAdapter implements PayPlugin {
    /**
     * Tag passed to every GameLog call in this class.
     */
    private static final String CLASS_NAME = "YsdAbSdkWrap";
    private static YsdAbSdkWrap instance;
    /**
     * Handed to the ChannelSdkAdapter constructor as this adapter's name.
     */
    public static final String PAY_SDK_NAME = "ysd";
    /**
     * Set by init; verification, report requests, payment and binding all pass it on, so init must
     * run before any of them.
     */
    private Activity mContext = null;
    /**
     * Filled from the GameSdk login result; loginVerify sends these as uid and session, and
     * parseChannelPayInfo copies them into PayInfo.
     */
    public String mSession;
    public String mUid;
    /**
     * comp_uid from a successful loginVerify; while null or empty, the report methods leave
     * comp_uid out of their payloads.
     */
    public String mCompUid = null;
    /**
     * Optional login token; loginVerify sends it only when it is non-empty.
     */
    private String messageToken;
    /**
     * Attribution payloads from SdkCallback, held until loginVerify can resend them with comp_uid;
     * clearDdl drops fbDdl and googleDdl but keeps googleUtm.
     */
    private JSONObject fbDdl;
    private JSONObject googleDdl;
    private JSONObject googleUtm;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private YsdAbSdkWrap() {
        super(PAY_SDK_NAME);
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the login session
     * and payload fields.
     */
    public static YsdAbSdkWrap getInstance() {
        if (instance == null) {
            instance = new YsdAbSdkWrap();
        }
        return instance;
    }

    /**
     * One listener that SdkCore calls on host activity events: start, stop, pause, resume,
     * activity results and permission results go to GameSdk, while save state, destroy, new
     * intent, back, restart and configuration changes go to LifecycleDispatcher with the listener
     * itself. onCreate does nothing here because init already calls GameSdk.onCreate.
     */
    private void setActivityCallBack() {
        LifecycleListener listener= new LifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
            }
            @Override
            public void onSaveInstanceState(Bundle outState) {
                LifecycleDispatcher.dispatchSaveInstanceState(this, outState);
            }
            @Override
            public void onDestroy() {
                LifecycleDispatcher.dispatchDestroy(this);
            }
            @Override
            public void onCreate() {
            }
            @Override
            public void onStart() {
                GameSdk.getInstance().onStart();
            }
            @Override
            public void onStop() {
                GameSdk.getInstance().onStop();
            }
            @Override
            public void onNewIntent(Intent intent) {
                LifecycleDispatcher.dispatchNewIntent(this, intent);
            }

            @Override
            public void onBackPressed() {
                LifecycleDispatcher.dispatchBackPressed(this);
            }

            @Override
            public void onRestart() {
                LifecycleDispatcher.dispatchRestart(this);
            }

            @Override
            public void onPause() {
                GameSdk.getInstance().onPause();
            }

            @Override
            public void onResume() {
                GameSdk.getInstance().onResume();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                LifecycleDispatcher.dispatchConfigurationChanged(this, newConfig);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                GameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };
        SdkCore.getInstance().addLifecycleListener(listener);
    }


    /**
     * Reads app id, key and overseas package from SdkCore for GameSdk.initialize; the callback
     * passed here stays with GameSdk and receives every later asynchronous event of this class,
     * not just the init result.
     */
    public void initPlatSdk() {
        final String appId = SdkCore.getInstance().getAppId();
        final String appKey = SdkCore.getInstance().getAppKey();
        final String channelId = SdkCore.getInstance().getOverseasPkg();

        GameLog.logInfo(CLASS_NAME, " InitSDK appId: " + appId);
        GameSdk.getInstance().initialize(appId, appKey, channelId, false, new SdkCallback() {
            @Override
            public void initResult(int code, String msg) {
                GameLog.logInfo(CLASS_NAME, " initResult status: " + code + ", msg: " + msg);
                // Only code 10005 counts as success; any other code passes msg to onInitFail.
                if (code == 10005) {
                    SdkCore.getInstance().onInitSuccess();
                } else {
                    SdkCore.getInstance().onInitFail(msg);
                }
            }

            @Override
            public void logoutResult(int status, String msg) {
                GameLog.logInfo(CLASS_NAME, "logoutResult status : " + status+
                        "; msg: "+msg);
                // Other statuses are only logged. On 100016 fbDdl and googleDdl are dropped first,
                // so the next loginVerify cannot pick the previous account's adType from them.
                if (status == 100016) {
                    clearDdl();
                    SdkCore.getInstance().notifyLogout();
                }
            }

            @Override
            public void deleteAccount(int status, String msg) {
                GameLog.logInfo(CLASS_NAME, "收到删除账号回调 deleteAccount status: " + status);
                // Status 100017 reports 1 (deleted), and any other status reports 0.
                if (status == 100017) {
                    SdkCore.getInstance().onDeleteAccountResult(1);
                } else {
                    SdkCore.getInstance().onDeleteAccountResult(0);
                }
            }

            @Override
            public void nativeProductInfo(JSONObject json) {
                GameLog.logInfo(CLASS_NAME, "商品本地化回调 nativeProductInfo");
                // The product JSON is passed to SdkCore unchanged.
                SdkCore.getInstance().sendNativeProductInfo(json);
            }

            @Override
            public void fbDdlResult(TreeMap map) {
                GameLog.logInfo(CLASS_NAME, "收到fb 深度链接回调 fbDdlResult");
                // The payload is kept in a field so loginVerify can pick adType from it and send
                // it again with comp_uid after verification. This first report goes out before
                // verification, so it has no comp_uid yet.
                fbDdl = new JSONObject(map);
                try {
                    // If the map has no gaid, get throws; the catch only logs it, so the report
                    // goes out with platform set but without device_id.
                    fbDdl.put("platform", "android");
                    fbDdl.put("device_id", fbDdl.get("gaid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fbDdlReport();
            }

            @Override
            public void googleUTMResult(TreeMap map) {
                // Same gaid handling as fbDdlResult; googleUtmReport(false) uploads now without
                // marking the payload reported, so the upload after verification can still run.
                googleUtm = new JSONObject(map);
                try {
                    googleUtm.put("platform", "android");
                    googleUtm.put("device_id", googleUtm.get("gaid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                googleUtmReport(false);
            }

            @Override
            public void googleIRResult(TreeMap map) {
                // Kept so loginVerify can choose the google adType when fbDdl is absent, and so
                // the payload can be resent with comp_uid.
                googleDdl = new JSONObject(map);
                try {
                    googleDdl.put("platform", "android");
                    googleDdl.put("device_id", googleDdl.get("gaid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                googleDdlReport();
            }

        });
    }

    public void init(Activity activity) {
        // Stored before anything else because every later GameSdk, RequestHelper and request-data
        // call receives mContext.
        mContext = activity;
        GameSdk.getInstance().onCreate(mContext);
        setActivityCallBack();
        initPlatSdk();
    }


    @Override
    public void login() {
        GameSdk.getInstance().login(new LoginSuccessListener() {
            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                // The user id is kept in mUid and also written to ParamStore together with the
                // area data, which later steps read from there.
                mUid = loginResult.userId;
                mSession = loginResult.yxdToken;
                messageToken = loginResult.messageToken;
                ParamStore.setAreaList(loginResult.areaList);
                ParamStore.setAreaSwitch(loginResult.areaSwitch);
                ParamStore.setLastAreaCode(loginResult.lastAreaCode);
                ParamStore.setUserId(loginResult.userId);
                GameLog.logInfo(CLASS_NAME, "yxd sdk loginResult. uid: " + mUid+";  AreaSwitch： "+loginResult.areaSwitch);
                // area selection is required first; verification follows in areaSelect
                if (loginResult.areaSwitch == 1) {
                    // If building this JSON throws, the error is only logged and neither
                    // onAreaInfo nor loginVerify runs, so the login flow stops here.
                    JSONObject areaInfo = new JSONObject();
                    try {
                        areaInfo.put("area_switch", loginResult.areaSwitch);
                        areaInfo.put("last_area_code", loginResult.lastAreaCode);
                        JSONArray areaList = new JSONArray(loginResult.areaList);
                        areaInfo.put("area_list", areaList);
                        SdkCore.getInstance().onAreaInfo(areaInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any areaSwitch other than 1 skips area selection and verifies at once.
                    loginVerify();
                }
            }

            @Override
            public void onLoginFail(int code, String message) {
                // The failure code is dropped; only the message reaches onChannelLoginFail.
                onChannelLoginFail(message);
            }
        });
    }

    /**
     * Called from login directly or later from areaSelect. It builds the request from the stored
     * login fields, records comp_uid on success and resends any pending payloads with it.
     */
    public void loginVerify() {
        final RequestLoginYsdData loginRequestData = new RequestLoginYsdData(mContext);
        loginRequestData.uid = mUid;
        loginRequestData.session = mSession;

        if (!TextUtils.isEmpty(messageToken)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The token is wrapped as a JSON object under key "2001"; for example, token abc
                // becomes {"2001":"abc"}.
                jsonObject.put("2001", messageToken);
                loginRequestData.message_token = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String currency = PayPluginBridge.getInstance().getCurrency();
        // Only null falls back to USD; an empty string is sent as it is.
        if (currency == null) {
            GameLog.logInfo(CLASS_NAME, "游戏currency传空，默认 usd");
            currency = "USD";
        }
        loginRequestData.currency = currency;
        // fbDdl takes priority over googleDdl. If both are present, facebookAdPlat is sent; if
        // neither is, adType is "0".
        if (fbDdl != null) {
            loginRequestData.adType = AppIds.facebookAdPlat;
        } else if (googleDdl != null) {
            loginRequestData.adType = AppIds.googleAdPlat;
        } else {
            loginRequestData.adType = "0";
        }
        loginToSdkServer(loginRequestData, new LoginListener() {
            @Override
            public void onLoginChannelSuccess(ResponseDataLoginVerify data) {
                mCompUid = data.uid;
                GameLog.logInfo(CLASS_NAME, "登录验证成功，" + "adType: " + data.adType);
                // The server's adType reaches GameSdk only when it is non-empty.
                if (!TextUtils.isEmpty(data.adType)) {
                    setAdType(data.adType);
                }
                // Trace: if fbDdl arrives before login, its first report has no comp_uid; here it
                // is sent again with comp_uid and then nulled, so the next verification does not
                // repeat it. If it arrives after verification, its single report already carries
                // comp_uid.
                if (fbDdl != null) {
                    fbDdlReport();
                    fbDdl = null;
                }
                if (googleDdl != null) {
                    googleDdlReport();
                    googleDdl = null;
                }
                if (googleUtm != null) {
                    // true marks the UTM payload as reported, but only after this upload succeeds.
                    googleUtmReport(true);
                    googleUtm = null;
                }
            }
        });
    }

    /**
     * Precondition: googleDdl must be non-null, or put and toString throw NullPointerException;
     * the callers invoke this only right after assigning or checking the field. The upload result
     * is only logged and never retried.
     */
    public void googleDdlReport() {
        RequestDataDdl ddl = new RequestDataDdl(mContext);
        if (!TextUtils.isEmpty(mCompUid)) {
            try {
                // put replaces an existing key, so the resend after verification overwrites
                // comp_uid instead of duplicating it.
                googleDdl.put("comp_uid", mCompUid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ddl.extra_params = googleDdl.toString();
        ddl.ad_plat = AppIds.googleAdPlat;
        RequestHelper.requestDdlDefault(mContext, ddl, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseResult result) {
                GameLog.logInfo(CLASS_NAME, "googleDdlResult onSuccess 上传成功");
            }

            @Override
            public void onFailed(Throwable e) {
                GameLog.logInfo(CLASS_NAME, "googleDdlResult onFailed 上传失败");
            }
        });
    }

    /**
     * Same flow as googleDdlReport, but for fbDdl under facebookAdPlat; it has the same non-null
     * precondition.
     */
    private void fbDdlReport() {
        RequestDataDdl ddl = new RequestDataDdl(mContext);
        if (!TextUtils.isEmpty(mCompUid)) {
            try {
                fbDdl.put("comp_uid", mCompUid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ddl.extra_params = fbDdl.toString();
        ddl.ad_plat = AppIds.facebookAdPlat;
        RequestHelper.requestDdlDefault(mContext, ddl, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseResult result) {
                GameLog.logInfo(CLASS_NAME, "fbDdlResult onSuccess 上传成功");
            }

            @Override
            public void onFailed(Throwable e) {
                GameLog.logInfo(CLASS_NAME, "fbDdlResult onFailed 上传失败");
            }
        });
    }


    /**
     * Skipped entirely once the UTM payload has been reported. Precondition: googleUtm is
     * non-null. This report uses requestDdl, while the two deep-link reports use
     * requestDdlDefault.
     */
    public void googleUtmReport(boolean isVerify) {
        // The method returns before building a request, so neither the payload nor its comp_uid is
        // touched.
        if (DeviceUtils.isUtmReported(mContext)) {
            return;
        }
        RequestDataDdl ddl = new RequestDataDdl(mContext);
        if (!TextUtils.isEmpty(mCompUid)) {
            try {
                googleUtm.put("comp_uid", mCompUid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ddl.ad_plat = AppIds.googleAdPlat;
        ddl.extra_params = googleUtm.toString();
        RequestHelper.requestDdl(mContext, ddl, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseResult result) {
                // isVerify is captured by the callback. Only the post-verification upload marks
                // the payload reported, so a successful early upload without comp_uid does not
                // block the later one.
                if (isVerify) {
                    DeviceUtils.markUtmReported(mContext);
                }
                GameLog.logInfo(CLASS_NAME, "googleUtmResult onSuccess 上传成功");
            }

            @Override
            public void onFailed(Throwable e) {
                GameLog.logInfo(CLASS_NAME, "googleUtmResult onFailed 上传失败");
            }
        });
    }

    @Override
    protected void parseChannelPayInfo(final String cpOrderId, final PayParam payInfo) {
        GameLog.logInfo(CLASS_NAME, "parseChannelPayInfo ," + "order_id: " + cpOrderId);
        String productId = payInfo.productId;
        JSONObject orders = PayPluginBridge.getInstance().getOrders();
        JSONObject stpMap = PayPluginBridge.getInstance().getStpPIdMap();
        JSONObject ppalMap = PayPluginBridge.getInstance().getPpalPIdMap();
        String sku = null, spId = null, ppalId = null;
        if (orders != null) {
            GameLog.logInfo(CLASS_NAME, "orders 不为空 ");
            // A missing key gives "" rather than null, so the check below does not stop it; for
            // example, orders {"p1":"g.p1"} with productId "p2" recharges with an empty product
            // id.
            sku = orders.optString(productId, "");
        } else {
            // Without orders and outside test mode, sku stays null and the method returns below
            // without any pay callback.
            if (SdkCore.getInstance().isTestMode()) {
                GameLog.logInfo(CLASS_NAME, "demo测试，productId 设置默认值 qddProduct 参数的值");
                sku = payInfo.googleProduct;
            }
        }

        // spId and ppalId stay null when their table is absent and become "" when the key is
        // missing.
        if (stpMap != null) {
            spId = stpMap.optString(productId, "");
        }

        if (ppalMap != null) {
            ppalId = ppalMap.optString(productId, "");
        }

        GameLog.logInfo(CLASS_NAME, "pay onGetCpid, productId: " + sku + ", info: " + payInfo);
        if (sku == null) {
            GameLog.logInfo(CLASS_NAME, "productId 为空，请检查配置 ");
            return;
        }
        PayInfo info = new PayInfo();
        info.setUserId(mUid);
        info.setNotifyUrl(mSession);
        info.setProductId(sku);
        info.setProductSku(spId);
        info.setProductCode(ppalId);
        info.setProductName(payInfo.productName);
        info.setCpOrderId(cpOrderId);
        info.setAmount(payInfo.amount);
        // payWay is turned into text, for example 3 becomes "3".
        info.setSkuId("" + payInfo.payWay);
        info.setExtra(payInfo.extra);
        // serverId must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException and recharge never starts.
        info.setServerId(Integer.parseInt(payInfo.serverId));
        info.setServerName(payInfo.serverName);
        info.setRoleId(payInfo.roleId);
        info.setRoleName(payInfo.roleName);
        info.setChannelId(Integer.parseInt(payInfo.roleLevel));
        info.setCurrency(payInfo.currency);
        info.setSubscribeType(payInfo.type);

        GameSdk.getInstance().recharge(mContext, info, new PayListener() {
            @Override
            public void onPaySuccess(String message) {
                onChannelPaySuccess(payInfo);
            }

            @Override
            public void onPayFail(String message) {
                onChannelPayFail("-1", message);
            }
        });
    }

    /**
     * Only onGetBindListBack reaches SdkCore here; onBindBack is passed to BindHelper.getBindList
     * with this callback.
     */
    public void getBindList() {
        GameSdk.getInstance().getBindList(mContext, new BindCallback() {
            @Override
            public void onBindBack(JSONObject jsonObject) {
                BindHelper.getBindList(this, jsonObject);
            }

            @Override
            public void onGetBindListBack(JSONObject jsonObject) {
                SdkCore.getInstance().onBindList(jsonObject);
            }
        });
    }

    /**
     * data must be JSON with an integer platId, such as {"platId":2}. A parse failure or a missing
     * key is only logged, bindAccount is not called, and no bind result is reported.
     */
    public void onBindAccount(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int platId = jsonObject.getInt("platId");
            GameSdk.getInstance().bindAccount(mContext, platId, new BindCallback() {
                @Override
                public void onBindBack(JSONObject jsonObject) {
                    // The roles are reversed compared with getBindList: onBindBack reaches
                    // SdkCore.onBindResult, and onGetBindListBack goes to BindHelper.bindAccount.
                    SdkCore.getInstance().onBindResult(jsonObject);
                }

                @Override
                public void onGetBindListBack(JSONObject jsonObject) {
                    BindHelper.bindAccount(this, jsonObject);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void closeUserCenter() {
        GameSdk.getInstance().hideFloat();
    }


    public void notification(int type, int value) {

    }

    public void showPlayStoreScoreUi(Activity activity){
        GameSdk.getInstance().showPlayStoreScoreUi(activity);
    }

    public void switchAccount() {
        // fbDdl and googleDdl are dropped before GameSdk switches accounts, so the next
        // loginVerify cannot pick their adType.
        clearDdl();
        GameSdk.getInstance().switchAccount();
    }

    private void clearDdl() {
        fbDdl = null;
        googleDdl = null;
    }

    public void uploadEvent(String data) {
        GameLog.logInfo(CLASS_NAME, "uploadEvent params: " + data);
        // Null or empty data is logged but not forwarded.
        if (data != null && !data.isEmpty()) {
            GameSdk.getInstance().uploadEvent(data);
        }
    }

    public void deleteAccount(String data) {
        GameSdk.getInstance().deleteAccount(data);
    }

    public void setAdType(String adType) {
        GameLog.logInfo(CLASS_NAME, "setAdTye adTye:" + adType);
        GameSdk.getInstance().setAdType(adType);
    }

    public void setTurnstileInfo(String siteKey, String mode) {
        GameSdk.getInstance().setTurnstileInfo(siteKey, mode);
    }

    /**
     * Continues the login branch taken when areaSwitch is 1, running loginVerify with the uid,
     * session and token stored at login.
     */
    public void areaSelect(String code) {
        loginVerify();
    }

    public void openUri(final Activity activity, final String url) {
        // The view intent for url is built and started on a new thread, so openUri returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }).start();
    }

    @Override
    public void exit(CompleteListener callback) {
        GameSdk.getInstance().onExit();
    }

    public void loadSysSubscribe() {
        GameSdk.getInstance().loadSysSubscribe();
    }

    public void preLoadProduct(JSONObject jsonObject, List<String> androidItemList, List<String> subsItemList) {
        // The product data and both item lists are passed to GameSdk unchanged.
        GameSdk.getInstance().preloadProduct(jsonObject, androidItemList, subsItemList);
    }

}
