/*
 * Posts request data on a background executor and turns the JSON reply into a ResponseResult typed
 * by responseClass, reporting the outcome to a ResponseCallback. When the context is an Activity
 * that is not finishing and dialogs are enabled, a loading dialog is shown before the task is
 * submitted and dismissed before the result is reported. Callbacks go through runOnUiThread for an
 * Activity context and are called directly otherwise. Subclasses fill context, callback and
 * responseClass before calling request.
 */
package net.rentarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.elvolio.core.model.ParameterizedTypeImpl;
import com.elvolio.core.model.RequestCPDataBase;
import com.elvolio.core.model.ResponseResult;
import com.elvolio.core.util.gson.GsonFactory;

import app.security.GameLog;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import app.task.ResultCallback;
import app.task.ThreadExecutor;

import org.json.JSONObject;

import app.http.HttpPostClient;
import sdk.request.ExecutorConfig;
import sdk.callback.ResponseCallback;
import ui.loading.LoadingDialog;

public class BaseRequest {
    private static final String TAG = "BaseRequest";

    public Context context;
    protected LoadingDialog dialog;
    protected ResponseCallback callback;

    protected boolean showDialogEnabled = true;
    private int timeout;

    /**
     * Protected so a subclass can swap the executor that request submits its task to.
     */
    protected ThreadExecutor executor = ExecutorConfig.getMaxPriorityExecutor();

    protected Class responseClass;

    public BaseRequest() {
    }

    /**
     * Does nothing without a callback; the Activity check decides whether the call hops to the UI
     * thread.
     */
    private void notifyFailure(Throwable throwable) {
        if (callback == null) {
            return;
        }

        if (context == null) {
            callback.onFailed(throwable);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> callback.onFailed(throwable));
            } else {
                callback.onFailed(throwable);
            }
        }
    }

    /**
     * Same threading rule as notifyFailure, applied to a parsed result.
     */
    private void notifySuccess(ResponseResult result) {
        if (callback == null) {
            return;
        }

        if (context == null) {
            callback.onSuccess(result);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> callback.onSuccess(result));
            } else {
                callback.onSuccess(result);
            }
        }
    }

    /**
     * A null responseClass is replaced by Object.class and kept, so later calls reuse it; with
     * responseClass User, Gson builds ResponseResult<User>.
     */
    private ResponseResult<Object> parseResponse(JSONObject response) {
        if (responseClass == null) {
            responseClass = Object.class;
        }
        Type type = new ParameterizedTypeImpl(ResponseResult.class, new Class[]{responseClass});
        return GsonFactory.getSingletonGson().fromJson(response.toString(), type);
    }

    /**
     * When the callback runs directly, an exception it throws is also caught here and reported as
     * a string-parse failure.
     */
    private void handleResponse(String result) {
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(result);
            ResponseResult<Object> responseResult = parseResponse(jsonObject);
            if (responseResult != null) {
                notifySuccess(responseResult);
            } else {
                notifyFailure(new Exception("json解析ResponseResult对象失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(new Exception("string 解析成 json 对象失败"));
        }
    }


    /**
     * Reads the field on the UI thread, so it sees the dialog that showDialog's earlier UI-thread
     * task created.
     */
    protected void dismissDialog() {
        if (showDialogEnabled && context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog current = dialog;
                    if (current != null && current.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * retryCount and timeout are handed to postWithRetry. The dialog is requested before the
     * task is submitted.
     */
    public <T extends RequestCPDataBase> void request(String url, T requestData, int retryCount) {
         GameLog.logInfo("execute", "execute");
        // Both show and dismiss go through runOnUiThread, so the UI queue keeps the dialog
        // creation ahead of its dismissal.
        showDialog();

        Callable<String> task = new Callable<String>() {
            @Override
            public String call() {
                // getRequest is called on the executor's thread, not the caller's.
                return HttpPostClient.postWithRetry(url, requestData.getRequest(), retryCount, timeout);
            }
        };

        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GameLog.logInfo(TAG, "onSuccess ");
                handleResponse(result);
            }

            @Override
            public void onFailed(Throwable t) {
                GameLog.logInfo(TAG, "onFailed");
                // The dialog is closed on failure too, before the callback is told.
                dismissDialog();
                notifyFailure(t);
            }
        };
        executor.submit(task, resultCallback);
    }


    /**
     * Returns this for chaining; the flag is read when request shows the dialog and again when the
     * result dismisses it.
     */
    public BaseRequest setShowDialogEnabled(boolean showDialogEnabled) {
        this.showDialogEnabled = showDialogEnabled;
        return this;
    }


    protected void showDialog() {
        if (showDialogEnabled && context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call creates a new dialog and overwrites the field;
                    // setCancelable(false) keeps it open until dismissDialog runs.
                    dialog = new LoadingDialog(context);
                    dialog.show();
                    dialog.setCancelable(false);
                }
            });
        }
    }

}
