/*
 * Holds stateless screen and view helpers for the SDK's dialogs. The size helpers read display
 * metrics or system resources. The agreement helpers build text in which two link phrases, when
 * tapped, fetch a notice from the server and show it in a TipDialog. The store helpers build a
 * view intent for a store page and start it only when some app on the device can handle it.
 */
package com.mivivan.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.dialog3.FloatViewBox;
import app.dialog3.TipDialog;
import floatwindow.FloatMenuState;
import notice.NoticeFetcher;

/**
 * 界面工具：屏幕尺寸、协议链接文字、输入过滤、退出提示、商店页
 */
public class UiUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenRealHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the full display, system bars included, unlike the resources'
        // display metrics.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name; an id of 0 means not found, and the
        // height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 沉浸式：隐藏导航栏与状态栏
     */
    public static void setFullScreenDialog(Dialog dialog) {
        // IMMERSIVE_STICKY lets a swipe bring the bars back for a moment, after which they hide
        // again without a callback.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 输入框不接受换行
     */
    public static void applyNoLineBreakFilter(EditText... edits) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            // Returning null keeps the typed or pasted text as it is; otherwise the newlines are
            // stripped, so pasting "a\nb" inserts "ab".
            return text.contains("\n") ? text.replace("\n", "") : null;
        };
        for (EditText edit : edits) {
            // setFilters replaces any filters the field already had, such as a length limit.
            edit.setFilters(new InputFilter[]{filter});
        }
    }

    public static SpannableString buildPrivacySpannable(Activity activity, String privacyStart, String userAgreement, String privacyPolicy) {
        // Builds text shaped like "start userAgreement & privacyPolicy", so both link phrases are
        // sure to appear in it.
        return createAgreementSpan(activity, privacyStart + " " + userAgreement + " & " + privacyPolicy, userAgreement, privacyPolicy);
    }

    /**
     * userAgreement（用户协议）与 privacyPolicy（隐私政策）可点击，点击后从服务器取公告内容显示
     */
    public static SpannableString createAgreementSpan(Activity activity, String fullText, String userAgreement, String privacyPolicy) {
        SpannableString span = new SpannableString(fullText);
        // The user agreement links at its first occurrence and the privacy policy at its last, so
        // if the two phrases are equal each still gets its own span; kind 1 and kind 2 tell
        // NoticeFetcher which notice to fetch.
        setNoticeLink(activity, span, fullText.indexOf(userAgreement), userAgreement.length(), 1);
        setNoticeLink(activity, span, fullText.lastIndexOf(privacyPolicy), privacyPolicy.length(), 2);
        return span;
    }

    private static void setNoticeLink(final Activity activity, SpannableString span, int start, int length, final int kind) {
        // A phrase that is not in the text gets no link, and nothing is thrown.
        if (start < 0) {
            return;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NoticeFetcher.fetchNotice(activity, kind, (content, title) -> new TipDialog.Builder().setContent(content).create(activity).show());
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void showExitGameDialog() {
        FloatViewBox.getInstance().show(894, ViewGroup.LayoutParams.WRAP_CONTENT, FloatMenuState.EXIT_GAME_STATE);
    }

    /**
     * 打开本应用的商店详情页评分
     */
    public static void requestPlayStoreReview(Activity activity) {
        // The market scheme opens the details page in a store app that handles it.
        openStorePage(activity, "market://details?id=" + activity.getPackageName());
    }

    /**
     * 打开 Google Play 的订阅管理页
     */
    public static void openSubscriptions(Activity activity) {
        openStorePage(activity, "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
    }

    private static void openStorePage(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without a handler for the intent, nothing happens; this avoids the exception
        // startActivity would throw.
        if (AppHelper.canResolveIntent(activity, intent)) {
            activity.startActivity(intent);
        }
    }
}
