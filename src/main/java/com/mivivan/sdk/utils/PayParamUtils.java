/*
 * Checks receipt fields, screens server replies, and measures text length.
 */
package com.mivivan.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

public class PayParamUtils {

    private static final String TAG = "PayParamUtils";

    /**
     * True only when app_id and receipt are both non-empty; null counts as empty.
     */
    public static boolean isValidReceipt(ExchangeRequest.ExchangeParams params) {
        if (TextUtils.isEmpty(params.get("app_id"))) {
            SdkLogger.logInfo(TAG, "mAppid 为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("receipt"))) {
            SdkLogger.logInfo(TAG, "receipt 为空");
            return false;
        }

        return true;
    }

    /**
     * Returns true and shows a network-error notice when the reply is null or lacks status or
     * data, e.g. an empty string.
     */
    public static boolean handleErrorResponse(Context context, String result){
        if (result != null && result.contains("status") && result.contains("data")){
            return false;
        }

        AppHelper.showNetError(context);
        return true;
    }

    /**
     * Chars above 0xff count two, others one, so "a中" gives 3; null or empty gives 0.
     */
    public static int getByteLength(String text) {
        if (TextUtils.isEmpty(text)){
            return 0;
        }

        int valueLength = 0;
        char chars[] = text.toCharArray();
        for (int i = 0; i < text.length(); i++) {
            if (chars[i] > 0xff) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

}
