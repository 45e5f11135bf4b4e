package sdk.request;

import android.content.Context;

import app.captcha.ServerUrls;
import app.sdk.SdkCore;

import com.elvolio.core.model.RequestDataDdl;
import com.elvolio.core.model.RequestDataLoginBase;
import com.elvolio.core.model.ResponseDataLoginVerify;

import net.rentarex.ContextRequest;

import sdk.callback.ResponseCallback;

/**
 * 请求帮助类
 */
public class RequestHelper {

    /**
     * 请求 Ddl
     */
    public static void requestDdl(Context context, RequestDataDdl requestDataDdl, ResponseCallback callback) {
        // No progress dialog is shown while this request runs.
        new ContextRequest(context, callback)
                .setShowDialogEnabled(false)
                .request(ServerUrls.getReportAdUrl(), requestDataDdl, 1);
    }

    /**
     * 请求 Ddl
     */
    public static void requestDdlDefault(Context context, RequestDataDdl requestDataDdl, ResponseCallback callback) {
        // Same URL, body, flag and disabled dialog as requestDdl, so the two methods currently
        // send identical requests.
        new ContextRequest(context, callback)
                .setShowDialogEnabled(false)
                .request(ServerUrls.getReportAdUrl(), requestDataDdl, 1);
    }

    /**
     * 请求登录验证
     */
    public static void requestLoginVerify(Context context, RequestDataLoginBase requestData, ResponseCallback callback) {
        // The package id is appended to the login URL with no separator, so one of them must
        // supply any "/". This is the only request that passes a response type.
        new ContextRequest(context, callback, ResponseDataLoginVerify.class)
                .request(ServerUrls.getLoginUrl() + SdkCore.getInstance().getPackageId(), requestData, 1);
    }
}
