/*
 * Parses JSON strings that come from the game page for email, clipboard and payment, and logs or
 * prints parse failures instead of throwing them. SDK results reach the page as fixed codes: 16
 * and 17 for init, 18 and 19 for login, 10007 and 10006 for payment. init sets the activity and
 * listener before it registers the SDK listener, and setActivity can later replace the activity
 * and call SdkFacade.onCreate. The back key sends a first press to the page, and a second press
 * within two seconds asks the SDK to exit, then shows a confirm dialog that ends the process.
 */
package app.platform.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvolio.core.model.PayParam;
import com.elvolio.core.model.PayResult;

import app.ads.RewardAdListener;
import app.callback.LoginResultListener;
import app.callback.CompleteListener;
import app.callback.PayResultListener;
import app.callback.SdkEventListener;
import app.callback2.SdkListener;
import app.callback2.SdkMarker;
import app.config.GlobalConfig;
import app.sdk3.SdkFacade;
import app.util.AppUtils;
import app.util.GameLog;
import com.mivivan.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that forwards each SdkApi call to SdkFacade. Callbacks use activity and callback
 * directly, so init must run before any SDK event arrives.
 */
public class GamePlatformImpl extends SdkApi {
    private static final String TAG = "GamePlatformImpl";

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static SdkApi instance = null;
    /**
     * Cleared by closeUserCenter. Nothing in this class sets it back to true.
     */
    public static Boolean userCenterOpen = true;

    /**
     * Both fields stay null until init runs. setActivity can replace the activity without changing
     * the callback.
     */
    private Activity activity = null;
    private SdkListener callback = null;
    /**
     * Time in milliseconds of the last back press that was sent to the page. It starts at 0, so
     * the first press in a session is always handled as a first press.
     */
    private long lastBackPressTime;

    private GamePlatformImpl() {

    }

    public static SdkApi getInstance() {
        if (instance == null) {
            instance = new GamePlatformImpl();
        }
        return instance;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onDestroy() {
        SdkFacade.getInstance().onDestroy();
    }

    @Override
    public void initSdk() {
        // Each call registers a new listener. Init results arrive as onInitResult codes: 16 for
        // success, 17 for failure. The SDK's failure message is dropped.
        SdkFacade.getInstance().init(this.activity, new SdkEventListener() {

            @Override
            public void onBindList(JSONObject bindList) {
                // Each event goes to the listener that callback holds when the event fires, so
                // calling init again redirects events to the new listener.
                callback.onBindList(bindList);
            }

            @Override
            public void onDeleteAccountResult(final int code) {
                callback.onDeleteAccountResult(code);
            }

            @Override
            public void onInitSuccess() {
                callback.onInitResult(16, "初始化成功");
            }

            @Override
            public void onInitFail(final String message) {
                callback.onInitResult(17, "初始化失败");
            }

            @Override
            public void onBindResult(JSONObject bindResult) {
                callback.onBindResult(bindResult);
            }

            @Override
            public void nativeProductInfo(JSONObject product) {
                callback.nativeProductInfo(product);
            }

            @Override
            public void onLogout() {
                callback.onLogout();
            }

        });
    }

    @Override
    public void onStart() {
        SdkFacade.getInstance().onStart();
    }

    @Override
    public void onResume() {
        SdkFacade.getInstance().onResume();
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last recorded press counts as a first press. With
        // lastBackPressTime at 10000, a press at 12500 goes to the page, while a press at 11500
        // asks the SDK to exit.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {  //设定多长时间内点击两次返回键才退出程序，2秒是单位毫秒

            // With no listener the press is dropped and its time is not recorded, so the next
            // press is also handled as a first press.
            if (this.callback == null) {
                return;
            }
            lastBackPressTime = System.currentTimeMillis();
            // The page receives this JavaScript call string and decides what a first press does.
            callback.onJsCall("javascript:backButtonEvent()");

        } else {
            GameLog.info(TAG, "---->FUNC_showPlatformExitDialog");
            // The exit dialog appears only after the SDK reports completion through this listener.
            SdkFacade.getInstance().exit(new CompleteListener() {
                @Override
                public void onComplete() {
                    showExitDialog();
                }
            });
        }
    }

    private void showExitDialog() {
        // The texts are looked up by resource name from the current activity, which must already
        // be set.
        String title = ResourceUtils.getString(this.activity, "game_exit_title");
        String message = ResourceUtils.getString(this.activity, "game_exit_message");
        String ok = ResourceUtils.getString(this.activity, "button_ok");
        String cancel = ResourceUtils.getString(this.activity, "button_cancel");

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        });
        // The negative button does nothing extra, because AlertDialog closes itself when any of
        // its buttons is clicked.
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog alertDialog = builder.create();

        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        alertDialog.getWindow().setDimAmount(0f);

        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    private void exitApp() {
        // The activity is finished first, and then System.exit(0) ends the whole process.
        activity.finish();
        System.exit(0);
    }

    @Override
    public void setOrders(JSONObject orders) {
        // Like setStpPIdMap and setPpalPIdMap, the JSON is passed to SdkFacade unchanged.
        SdkFacade.getInstance().setOrders(orders);
    }

    @Override
    public void setStpPIdMap(JSONObject stpPIdMap) {
        SdkFacade.getInstance().setStpPIdMap(stpPIdMap);
    }

    @Override
    public void setPpalPIdMap(JSONObject ppalPIdMap) {
        SdkFacade.getInstance().setPpalPIdMap(ppalPIdMap);
    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkFacade.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        SdkFacade.getInstance().onRestart();
    }

    @Override
    public void sendEmail(String emailInfo) {
        try {
            // emailInfo must be a JSON object with a "uri" string used as the mailto recipient.
            // Subject and body are empty. Bad JSON or a missing "uri" is only printed.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            JSONObject object = new JSONObject(emailInfo);
            String email = object.getString("uri");
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");  //主题
            intent.putExtra(Intent.EXTRA_TEXT, "");  //正文

            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {  //判断是否有路径适配
                this.activity.startActivity(intent);
            } else {
                // When no app can handle mailto, the only result is a log line, and the user sees
                // nothing.
                GameLog.info(TAG, "!!!!!not exists");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openPage(Activity context, String url) {
        GameLog.info(TAG, "openURI url:" + url);
        SdkFacade.getInstance().openUri(context, url);
    }

    @Override
    public void onPause() {
        SdkFacade.getInstance().onPause();
    }


    @Override
    public void init(Activity activity, SdkListener listener) {
        // Both fields are set before initSdk runs, so SdkFacade.init receives this activity and
        // the SDK callbacks already have a listener to reach.
        this.activity = activity;
        this.callback = listener;
        initSdk();
    }

    @Override
    public void pay(String callbackName, String payInfo, SdkMarker marker) {
        // Locking on the singleton keeps concurrent pay calls from parsing and starting requests
        // at the same time.
        synchronized (this) {
            GameLog.info(TAG, "pay start. payInfo: " + payInfo);
            try {
                // Every key except productType is required. A missing or mistyped key throws
                // before pay() runs, so no payment starts and the page gets 10006. productType
                // defaults to 0. The integer fields become strings, e.g. server_id 3 becomes "3".
                JSONObject object = new JSONObject(payInfo);
                PayParam param = new PayParam();
                param.amount = object.getInt("money");
                param.currency = object.getString("moneyType");
                param.productId = object.getString("productId");
                param.productName = object.getString("productName");
                param.productType = object.optInt("productType");
                param.type = object.getInt("type") + "";
                param.roleId = object.getString("role_id");
                param.roleLevel = object.getInt("role_level") + "";
                param.roleName = object.getString("role_name");
                param.serverId = object.getInt("server_id") + "";
                param.serverName = object.getString("server_name");

                SdkFacade.getInstance().pay(param, new PayResultListener() {

                    @Override
                    public void onPayResult(PayResult payResult) {
                        // Every PayResult is reported as 10007, whatever it contains. SDK errors
                        // become 10006, and the SDK's code and message are not passed on.
                        callback.onPayResult(10007);
                    }

                    @Override
                    public void onPayError(String code, String message) {
                        callback.onPayResult(10006);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse failures report the same 10006 as SDK pay errors, so the page cannot tell
                // the two apart.
                callback.onPayResult(10006);
            }
        }
    }

    @Override
    public void loadSysSubscribe() {
        SdkFacade.getInstance().loadSysSubscribe();
    }

    @Override
    public void getBindList() {
        SdkFacade.getInstance().getBindList();
    }

    @Override
    public void onStop() {
        SdkFacade.getInstance().onStop();
    }


    @Override
    public void uploadEvent(String eventInfo) {
        SdkFacade.getInstance().uploadEvent(eventInfo);
    }

    @Override
    public void copyMessage(String messageInfo) {
        try {
            JSONObject object = new JSONObject(messageInfo);
            // messageInfo must be a JSON object with a "message" string. If it is not, nothing is
            // copied and the error is only printed.
            String msg = object.getString("message");

            AppUtils.copyToClipboard(activity, msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setActivity(Activity activity) {
        // Unlike init, this calls SdkFacade.onCreate with the new activity and does not register
        // SDK listeners again.
        this.activity = activity;
        SdkFacade.getInstance().onCreate(activity);
    }

    @Override
    public void onAppAttachBaseContext(Application app, Context base) {
        SdkFacade.getInstance().onAppAttachBaseContext(app, base);
    }

    @Override
    public void showRewardVideo() {
        SdkFacade.getInstance().showRewardVideo();
    }

    @Override
    public void bindAccount(String bindInfo) {
        SdkFacade.getInstance().bindAccount(bindInfo);
    }

    @Override
    public void closeUserCenter() {
        // The flag is cleared before the SDK call is made.
        userCenterOpen = false;
        SdkFacade.getInstance().closeUserCenter();
    }

    @Override
    public void setTurnstileInfo(String siteKey, String mode) {
        SdkFacade.getInstance().setTurnstileInfo(siteKey, mode);
    }

    @Override
    public void logout() {
        SdkFacade.getInstance().logout();
    }

    @Override
    public void setAdListener(RewardAdListener listener) {
        SdkFacade.getInstance().setAdListener(listener);
    }

    @Override
    public void areaSelect(String areaInfo) {
        SdkFacade.getInstance().areaSelect(areaInfo);
    }

    @Override
    public void setLoginHost(String url) {
        SdkFacade.getInstance().setLoginHost(url);
    }


    @Override
    public void showPlayStoreScoreUi(Activity context) {
        SdkFacade.getInstance().showPlayStoreScoreUi(context);
    }

    @Override
    public void setAuditStatus(String auditStatus) {
        SdkFacade.getInstance().setAuditStatus(auditStatus);
    }

    @Override
    public void login() {
        // The current language key selects a value in currency. If currency is null, or the key
        // is absent, null goes to setCurrency.
        String key = GlobalConfig.values.get("curLang");
        String value = null;
        try {
            JSONObject currency = GlobalConfig.currency;
            if (currency != null)
                value = currency.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkFacade.getInstance().setCurrency(value);
        // Success goes to onLoginResult as code 18 and failure as code 19. The SDK's own failure
        // code is dropped.
        SdkFacade.getInstance().setLoginCallback(new LoginResultListener() {
            @Override
            public void onAreaInfo(JSONObject areaInfo) {
                callback.onAreaInfo(areaInfo);
            }

            @Override
            public void onLoginSuccess(String data) {
                // On success the SDK's data string is passed on unchanged together with code 18.
                callback.onLoginResult(18, data);
            }

            @Override
            public void onLoginFail(int code, String message) {
                // On failure the SDK's message goes in the data position.
                callback.onLoginResult(19, message);
            }
        });
    }


    @Override
    public void deleteAccount(String deleteInfo) {
        SdkFacade.getInstance().deleteAccount(deleteInfo);
    }

    @Override
    public void setProductInfoCn(HashMap<String, Integer> products) {
        SdkFacade.getInstance().setProductInfoCn(products);
    }

    @Override
    public void setRechargeProto(HashMap<String, Integer> products) {
        SdkFacade.getInstance().setRechargeProto(products);
    }

    @Override
    public void preLoadProduct() {
        // orders maps numeric id keys to channel product ids.
        JSONObject orders = GlobalConfig.orders;
        if (orders == null) {
            GameLog.info(TAG, "AppGlobal.orders 为空，请检查cp接口");
            return;
        }

        try {
            // names() returns the keys of orders, or null when orders has no keys.
            JSONArray productIDNames = orders.names();
            if (productIDNames == null || productIDNames.length() < 1) {
                GameLog.info(TAG, "没有计费点，不预加载");
                return;
            }

            GameLog.info(TAG, "GooglePay, preLoadProduct, productIDNames: " + productIDNames.toString());
            List<String> productArr = new ArrayList<>();
            List<String> subscribeArr = new ArrayList<>();
            for (int i = 0; i < productIDNames.length(); i++) {
                String pid = productIDNames.getString(i);
                // Each key is parsed as an int, and ids above 1500 are skipped. For example, key
                // "1200" is kept and key "1600" moves on to the next key.
                int num = Integer.parseInt(pid);

                // 过滤商品类型
                if (num > 1500)
                    continue;

                // A missing or empty channel id is logged and left out of both lists.
                String channelProductId = GlobalConfig.orders.optString(pid);
                if (TextUtils.isEmpty(channelProductId)) {
                    GameLog.info(TAG, "pid为 " + pid + "的qdProductId 为空");
                    continue;
                }

                // 过滤订阅商品
                if (channelProductId.contains("subscribe"))
                    subscribeArr.add(channelProductId);
                else
                    productArr.add(channelProductId);

            }

            // Channel ids that contain "subscribe" go into the subscription list and all others
            // into the product list. The full orders object is passed along with both lists.
            SdkFacade.getInstance().preLoadProduct(GlobalConfig.orders, productArr, subscribeArr);
        } catch (JSONException e) {
            GameLog.error("GooglePay, preLoadProduct failed. error: " + e);
            e.printStackTrace();
        }
    }


    @Override
    public void initApplication(Application app) {
        SdkFacade.getInstance().onAppCreate(app);
    }
}
