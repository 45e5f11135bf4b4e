/*
 * Verifies a login through RequestHelper. On a successful response it saves the returned uid,
 * reports the session to SdkCore and then tells the LoginListener, if one is set, about the
 * response data. The null channel code check, a rejected response, a uid that cannot be saved and
 * a network error all end in SdkCore.onLoginFail. setLoginCallback must be called before the
 * response arrives for the listener to hear of success.
 */
package sdk.order;

import android.content.Context;
import android.text.TextUtils;

import com.elvolio.core.model.RequestDataLoginBase;
import com.elvolio.core.model.ResponseDataLoginVerify;
import com.elvolio.core.model.ResponseResult;

import app.sdk.SdkCore;
import app.security.DeviceUtils;
import app.security.UidStorage;
import sdk.callback.LoginListener;
import sdk.callback.ResponseCallback;
import sdk.plugin.UserPluginBridge;
import sdk.request.RequestHelper;

public class LoginHandler {

    private LoginListener loginCallback;

    /**
     * An empty uid returns false before anything is touched; otherwise the cp id is set first, so
     * it is set even when saving fails.
     */
    private boolean saveUid(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        UserPluginBridge.getInstance().setCpId(uid);

        // A failed save still counts when the stored uid already matches.
        if (UidStorage.saveUid(context, uid)) {
            return true;
        }

        // Example: the save fails but storage already holds the same uid, so the result is true;
        // if it holds another uid or none, the result is false.
        return uid.equals(UidStorage.getUid(context));
    }

    private void reportError(String errorString) {
        // Every login failure uses code 19; only the message differs.
        SdkCore.getInstance().onLoginFail(19, errorString);
    }

    public void setLoginCallback(LoginListener callback) {
        loginCallback = callback;
    }

    public void login(final Context context, RequestDataLoginBase request, String channelCode) {
        if (channelCode == null) {
            reportError("channelCode \u4e3a\u7a7a\uff0c\u8bf7\u5728\u6e20\u9053\u63a5\u5165\u65f6\u521d\u59cb\u5316");
        }

        RequestHelper.requestLoginVerify(context, request, new ResponseCallback<ResponseDataLoginVerify>() {
            @Override
            public void onSuccess(ResponseResult<ResponseDataLoginVerify> result) {
                if (result.success()) {
                    if (saveUid(context, result.uid)) {
                        // The session is built only after the uid is saved, and SdkCore hears of
                        // success before the channel listener.
                        final String session = result.translateJson(context);
                        SdkCore.getInstance().onLoginSuccess(session);
                        if (loginCallback != null) {
                            loginCallback.onLoginChannelSuccess(result.data);
                        }
                    } else {
                        reportError("comp_uid \u4fdd\u5b58\u5931\u8d25");
                    }
                } else {
                    reportError(result.message);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // A network failure is reported to DeviceUtils before the login failure.
                DeviceUtils.reportNetError(context);
                reportError("\u7f51\u7edc\u5f02\u5e38");
            }
        });
    }
}
