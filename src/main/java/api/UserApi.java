/*
 * User plugin contract covering login, logout, binding, account deletion, area selection and exit;
 * the last three methods have default answers in AccountCenterHelper: no account center, logout
 * supported.
 */
package api;

import android.app.Activity;

import app.callback.CompleteListener;

/**
 * 用户插件接口
 */
public interface UserApi {
    void login();

    void logout();

    void openUri(Activity context, String url);

    void onBindAccount(String data);

    void getBindList();

    void closeUserCenter();

    void showPlayStoreScoreUi(Activity activity);

    void uploadEvent(String data);

    void deleteAccount(String data);

    void setTurnstileInfo(String siteKey, String mode);

    void areaSelect(String code);

    void exit(CompleteListener callback);

    void loadSysSubscribe();

    boolean isSupportAccountCenter();

    boolean isSupportLogout();

    boolean showAccountCenter();
}
