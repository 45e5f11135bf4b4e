/*
 * Drives a form that either registers an email account or resets its password, chosen by `scene`:
 * "register" means registration and any other value means reset. The send-code button calls
 * `sendEmailCode`, which posts on `GameSdk.executor` and passes the reply to `onSendCodeResult` on
 * the UI thread. On success that method starts the 60-second countdown. The submit button
 * validates the fields and then calls `registerEmail` or `resetPassword`. Both post in the
 * background and pass the reply to `onRegisterResult` or `onResetPasswordResult` on the UI thread.
 * On success those dismiss this dialog and open `ConfirmDialog`. Every view field is bound in
 * `initViews`, so that must run before any click or callback.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivivan.sdk.login.LoginResultManager;
import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.ByteLengthFilter;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.PayParamUtils;
import com.mivivan.sdk.utils.ResourceUtils;
import com.mivivan.sdk.utils.UiUtils;

import app.api.ApiParams;
import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.ConfirmDialog;
import app.dialog3.ContentDialog;
import ExchangeRequest.ExchangeParams;
import app.resources.DrawableIds;
import app.sdk2.GameSdk;
import app.verification.HumanVerification;
import dialogs.DialogLayoutHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterView extends DialogLayoutHelper {
    
    private static final String TAG = "EmailRegisterView";
    
    /**
     * Layout resource names. Each one is used both to bind a view in `initViews` and to match the
     * clicked view in `onClick`.
     */
    private final String accountNameRowId = "rl_account_name_id";
    private final String emailPoliciesRowId = "rl_email_policies";
    private final String backButtonId = "btn_back";
    private final String emailEditId = "yxd_edit_email";
    private final String codeEditId = "yxd_register_edit_code";
    private final String codeButtonId = "yxd_register_code_btn";
    private final String nickNameEditId = "yxd_edit_account_name";
    private final String passwordEditId = "yxd_edit_password";
    private final String passwordEyeId = "yxd_account_password_eye";
    private final String passwordAgainEditId = "yxd_again_edit_password";
    private final String passwordAgainEyeId = "yxd_account_password_again_eye";
    private final String emailCheckId = "yxd_email_check";
    private final String policiesTextId = "yxd_email_policies";
    private final String registerButtonId = "yxd_register_btn";

    private EditText emailEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private EditText nickNameEdit;
    private EditText passwordEdit;
    private ImageView passwordEyeView;
    private EditText passwordAgainEdit;
    private ImageView passwordAgainEyeView;
    private ImageView emailCheckView;
    private TextView policiesText;
    private Button registerButton;
    /**
     * Drawable ids looked up in `initViews`. The re-entry field's eye icons reuse the same pair as
     * the main password field.
     */
    private int showPwdIcon;
    private int hidePwdIcon;
    private int showAgainPwdIcon;
    private int hideAgainPwdIcon;
    private int disagreeCheckRes;
    private int agreeCheckedRes;

    /**
     * Toggle states for the two eye icons and the agreement checkbox. All three start false, so
     * passwords begin masked and the agreement unchecked.
     */
    private boolean passwordVisible = false;
    private boolean passwordAgainVisible = false;
    private boolean agreeChecked = false;
    /**
     * Seconds left before another code can be requested. Only the UI thread changes it, and it is
     * set back to 60 when the countdown ends.
     */
    private int countdown = 60;
    private String scene;

    public EmailRegisterView(Activity activity, Dialog dialog, String scene) {
        super(activity, dialog);
        this.scene = scene;
    }

    /**
     * Posts the email, code and new password to the reset endpoint with a retry argument of 1. The
     * progress indicator stays up until the reply comes back on the UI thread.
     */
    private void resetPassword() {
        final ExchangeParams params = new ExchangeParams();
        params.put("account", emailEdit.getText().toString());
        params.put("code", codeEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());

        GameSdk.getInstance().showProgress();
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                final String response = HttpPostClient.postWithRetry(ApiUrls.passwordResetUrl(), params, 1);
                // The reply is handled on the UI thread because `onResetPasswordResult` touches
                // views and opens dialogs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.getInstance().dismissProgress();
                        SdkLogger.logInfo(TAG, " register email, URLEMAIL:", response);
                        onResetPasswordResult(response);
                    }
                });
            }
        });
    }

    private boolean isRegisterScene() {
        return "register".equals(scene);
    }

    // Ticks once a second, rescheduling itself until the countdown reaches zero.
    private synchronized void startCountdown() {
        // Each tick uses a new `Timer` that cancels itself in its task, so no timer thread
        // outlives its single tick. For example, starting at 60 the label shows 59s, 58s and so on
        // down to 1s. On the 60th tick the count reaches 0, and the button is re-enabled,
        // relabelled and set back to 60.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        if (countdown > 0) {
                            sendCodeButton.setText(countdown + "s");
                            startCountdown();
                        } else {
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setText(ResourceUtils.getString(activity, "yxd_get_verification_code"));
                            sendCodeButton.setBackground(activity.getResources().getDrawable(DrawableIds.button_blue_full_radius));
                            countdown = 60;
                        }
                    }
                });
            }
        }, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Makes the agreement text's links clickable through `LinkMovementMethod` and tints the touch
     * highlight with a nearly transparent colour.
     */
    private void showPolicies() {
        policiesText.setText(buildPoliciesSpan());
        policiesText.setMovementMethod(LinkMovementMethod.getInstance());
        policiesText.setHighlightColor(Color.parseColor("#0dffffff"));
        policiesText.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the registration fields. An empty token means the first attempt, and the
     * human-clearance parameter is only added when a token is passed in. `onRegisterResult` calls
     * this again with the token after a verification challenge is passed.
     */
    private void registerEmail(String clearanceToken) {
        ExchangeParams params = new ExchangeParams();
        params.put("email", emailEdit.getText().toString());
        params.put("nickName", String.valueOf(nickNameEdit.getText()));
        params.put("code", codeEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        if (!TextUtils.isEmpty(clearanceToken)) {
            params.put(ApiParams.humanClearanceParam, clearanceToken);
        }
        GameSdk.getInstance().showProgress();
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                final String response = HttpPostClient.postWithRetry(ApiUrls.emailRegisterUrl(), params, 1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSdk.getInstance().dismissProgress();
                        SdkLogger.logInfo(TAG, " register email, URLEMAIL:", response);
                        onRegisterResult(response);
                    }
                });
            }
        });
    }

    /**
     * Checks the trimmed email locally: empty is tested first, then format, and either failure
     * shows a message and sends no request. The `scene` is sent along so that the same endpoint
     * serves both registration and reset.
     */
    private void sendEmailCode() {
        String email = emailEdit.getText().toString().trim();
        if (email.isEmpty()) {
            AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_email_null"));
            return;
        }
        if (!AppHelper.isValidEmail(email)) {
            AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_enter_correct_email"));
            return;
        }

        ExchangeParams params = new ExchangeParams();
        // The session token is only sent when the login state already holds one.
        if (LoginState.sessionParams.get("yxdtoken") != null) {
            params.put("yxdtoken", LoginState.sessionParams.get("yxdtoken"));
        }
        params.put("way", "mail");
        params.put("target", email);
        params.put("scene", scene);

        GameSdk.getInstance().showProgress();
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                final String response = HttpPostClient.postWithRetry(ApiUrls.securityCodeUrl(), params, 1);
                // The progress indicator is dismissed on the worker thread, before the reply is
                // handed to the UI thread.
                GameSdk.getInstance().dismissProgress();

                SdkLogger.logInfo(TAG, " sendCode, URLREGISTER: ", response);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSendCodeResult(response);
                    }
                });
            }
        });
    }

    /**
     * Builds the agreement sentence from three string resources. `UiUtils` turns the two named
     * document titles inside the full text into links.
     */
    private SpannableString buildPoliciesSpan() {
        String fullText = ResourceUtils.getString(activity, "yxd_agreements_and_policies");
        String userAgreement = ResourceUtils.getString(activity, "yxd_userprivacy_txt");
        String privacyPolicy = ResourceUtils.getString(activity, "yxd_privacypolicy_txt");
        return UiUtils.createAgreementSpan(activity, fullText, userAgreement, privacyPolicy);
    }

    /**
     * A null reply is treated as a network error. A missing status defaults to -100, so it counts
     * as failure and the server message is shown.
     */
    private void onResetPasswordResult(String result) {
        if (result == null) {
            AppHelper.showNetError(activity);
            return;
        }
        try {
            JSONObject root = new JSONObject(result);
            String message = root.optString("message");

            int status = root.optInt("status", -100);
            if (status == 0) {
                // On success the email login (type "0", email, new password) is written to local
                // storage before the confirm dialog opens. The nickname is passed as null because
                // the reset form has no nickname.
                Map<String,String> loginInfo = new HashMap<String, String>();
                loginInfo.put("loginType", "0");
                loginInfo.put("loginEmail", emailEdit.getText().toString());
                loginInfo.put("loginEmailPassword", passwordEdit.getText().toString());
                LocalUserStore.writeMap(activity, "/emailInfo.txt", loginInfo);

                dismissDialog();
                ConfirmDialog.create(activity).setAccount(null, passwordEdit.getText().toString(), emailEdit.getText().toString()).show();
            } else {
                SdkLogger.logInfo(TAG, " forgotPassResult failed. message: " + message);
                AppHelper.showMessage(message);
            }
        } catch (JSONException error) {
            SdkLogger.logError(TAG, " forgotPassResult failed. error: " + error);
            error.printStackTrace();
        }
    }

    /**
     * Only replies containing both "status" and "data" are parsed; any other reply, including
     * null, is ignored without a message. The server message is shown whether or not the request
     * succeeded.
     */
    private void onSendCodeResult(String result) {
        if (result != null && result.contains("status") && result.contains("data")) {
            try {
                JSONObject root = new JSONObject(result);
                String message = root.optString("message");
                AppHelper.showMessage(message);

                int status = root.optInt("status");
                // On success the button is greyed and disabled for the countdown, and focus moves
                // to the code field.
                if (status == 0) {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setText(countdown + "s");
                    sendCodeButton.setBackground(activity.getResources().getDrawable(DrawableIds.button_grey_full_radius));
                    startCountdown();

                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
            } catch (JSONException e) {
                SdkLogger.logError("YxdEmailRegisterIViewActivity bindEmail, error: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Replies that `PayParamUtils.handleErrorResponse` reports as handled stop here. A reply
     * without a "data" object only shows its message, so the status branches below always have
     * `data` available.
     */
    private void onRegisterResult(String result) {
        if (PayParamUtils.handleErrorResponse(activity, result)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(result);
            String message = root.optString("message");
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                AppHelper.showMessage(message);
                return;
            }

            int status = root.optInt("status");
            String email;
            String password;
            String nickName;
            // Success stores the email login with the locally typed password and reports an
            // account login before the confirm dialog opens.
            if (status == 0) {
                email = data.optString("email");
                password = passwordEdit.getText().toString();
                nickName = data.optString("nick_name");
                LoginResultManager.getInstance().saveEmailLogin(activity, data, email, password);
                LoginResultManager.getInstance().reportAccountLogin(activity, "yxd");

                dismissDialog();
                ConfirmDialog.create(activity).setAccount(nickName, password, email).show();
            } else if (status == 20008) {
                // A verification challenge must be passed; registration is retried with its token.
                String challengeId = data.getString(ApiParams.challengeIdParam);
                // A missing challenge id makes `getString` throw `JSONException`, which ends in
                // the catch below. A passed challenge resubmits the form with its clearance token.
                HumanVerification.verify(activity, challengeId, ApiParams.emailRegisterAction, new HumanVerification.Callback() {
                    @Override
                    public void onFailure(String error) {
                        AppHelper.showMessage(error);
                    }
                    @Override
                    public void onSuccess(String clearanceToken) {
                        registerEmail(clearanceToken);
                    }
                });
            } else {
                // Any other status is reported to the session manager as a login failure before
                // the server message is shown.
                LoginSessionManager.getInstance().notifyLoginFail("登陆失败");
                SdkLogger.logError("YxdEmailRegisterIViewActivity registerResult failed. message: " + message);
                AppHelper.showMessage(message);
            }
        } catch (JSONException e) {
            SdkLogger.logError("YxdEmailRegisterIViewActivity registerResult failed. error: " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected String getLayoutName() {
        return "yxd_register_or_forgot_email";
    }

    /**
     * Binds every view and listener. The layout then adapts to `scene`: registration shows the
     * policies, and reset hides the nickname and policy rows and relabels the submit button as
     * confirm.
     */
    @Override
    protected void initViews() {
        showPwdIcon = ResourceUtils.getDrawableId(activity, "yxd_sdk_visible_password");
        hidePwdIcon = ResourceUtils.getDrawableId(activity, "yxd_sdk_gone_password");
        showAgainPwdIcon = showPwdIcon;
        hideAgainPwdIcon = hidePwdIcon;
        disagreeCheckRes = ResourceUtils.getDrawableId(activity, "yxd_disagree_policies");
        agreeCheckedRes = ResourceUtils.getDrawableId(activity, "yxd_agree_policies");

        TextView title = findView("tv_title");
        RelativeLayout accountNameRow = findView(accountNameRowId);
        LinearLayout policiesRow = findView(emailPoliciesRowId);
        Button backBtn = findView(backButtonId);
        emailEdit = findView(emailEditId);
        codeEdit = findView(codeEditId);
        sendCodeButton = findView(codeButtonId);
        nickNameEdit = findView(nickNameEditId);
        // `ByteLengthFilter` with a limit of 16 is applied to the nickname while it is typed. The
        // submit check separately requires 2 to 16 characters.
        InputFilter[] filters = new InputFilter[]{new ByteLengthFilter(16)};
        nickNameEdit.setFilters(filters);
        emailCheckView = findView(emailCheckId);
        policiesText = findView(policiesTextId);
        registerButton = findView(registerButtonId);

        passwordEdit = findView(passwordEditId);
        // Both password fields start masked, matching the false toggle flags and the hide icons.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEyeView = findView(passwordEyeId);
        passwordEyeView.setBackgroundResource(hidePwdIcon);

        passwordAgainEdit = findView(passwordAgainEditId);
        passwordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainEyeView = findView(passwordAgainEyeId);
        passwordAgainEyeView.setBackgroundResource(hideAgainPwdIcon);

        backBtn.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        passwordEyeView.setOnClickListener(this);
        passwordAgainEyeView.setOnClickListener(this);
        emailCheckView.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // `UiUtils.applyNoLineBreakFilter` is applied to the email, code and both password fields;
        // the nickname field is not included.
        UiUtils.applyNoLineBreakFilter(emailEdit, codeEdit, passwordEdit, passwordAgainEdit);

        if (isRegisterScene()) {
            showPolicies();
            title.setText(ResourceUtils.getString(activity, "yxd_register_title"));
        } else {
            title.setText(ResourceUtils.getString(activity, "yxd_forget_password"));

            accountNameRow.setVisibility(View.GONE);
            policiesRow.setVisibility(View.GONE);
            registerButton.setText(ResourceUtils.getString(activity, "yxd_confirm"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes this dialog and reopens `ContentDialog`.
        if (id == getViewId(backButtonId)) {
            dismissDialog();
            ContentDialog.create(activity).show();
        } else if (id == getViewId(codeButtonId)) {
            sendEmailCode();
        } else if (id == getViewId(passwordEyeId)) {
            SdkLogger.logInfo(TAG, "onclick passwordEyeId");
            // Each eye toggle switches its field between masked and visible password input and
            // swaps the icon to match. The two fields toggle independently.
            if (passwordVisible) {
                passwordVisible = false;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEyeView.setBackgroundResource(hidePwdIcon);
            } else {
                passwordVisible = true;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEyeView.setBackgroundResource(showPwdIcon);
            }
        } else if (id == getViewId(passwordAgainEyeId)) {
            SdkLogger.logInfo(TAG, "onclick passwordEyeId");
            if (passwordAgainVisible) {
                passwordAgainVisible = false;
                passwordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordAgainEyeView.setBackgroundResource(hideAgainPwdIcon);
            } else {
                passwordAgainVisible = true;
                passwordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordAgainEyeView.setBackgroundResource(showAgainPwdIcon);
            }
        } else if (id == getViewId(emailCheckId)) {
            // Only flips the flag and icon. The flag is read at submit time and only in the
            // register scene.
            if (agreeChecked) {
                agreeChecked = false;
                emailCheckView.setBackgroundResource(disagreeCheckRes);
            } else {
                agreeChecked = true;
                emailCheckView.setBackgroundResource(agreeCheckedRes);
            }
        } else if (id == getViewId(registerButtonId)) {
            // Validation runs in order, and the first failure shows its message and stops. The
            // code must be exactly 6 characters, untrimmed.
            if (emailEdit.getText().toString().trim().isEmpty()) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_email_null"));
                return;
            }
            if (codeEdit.getText().toString().length() != 6) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_code_null"));
                return;
            }

            String nickName = nickNameEdit.getText().toString().trim();
            if (isRegisterScene() && TextUtils.isEmpty(nickName)) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_enter_name_no"));
                return;
            }
            // Nickname rules apply only when registering. For example, "  a " trims to "a" and
            // passes the empty check, but its untrimmed length of 4 passes the 2–16 length check
            // too.
            if (isRegisterScene() && (nickNameEdit.length() < 2 || nickNameEdit.length() > 16)) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_account_name_less_2"));
                return;
            }

            // The emptiness test trims, but the length tests count raw characters. For example,
            // six spaces fail here as empty, while "abc   " (six characters) passes the minimum of
            // 6.
            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()) || TextUtils.isEmpty(passwordAgainEdit.getText().toString().trim())) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_password_null"));
            } else if (passwordEdit.length() < 6 || passwordAgainEdit.length() < 6) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_account_password_less_6"));
            } else if (passwordEdit.length() > 30 || passwordAgainEdit.length() > 30) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_account_password_large_30"));
            } else if (!passwordEdit.getText().toString().equals(passwordAgainEdit.getText().toString())) {
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_password_different"));
            } else {
                // The agreement must be checked only when registering. Registration starts with an
                // empty clearance token, and any other scene resets the password.
                if (isRegisterScene() && !agreeChecked) {
                    AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_agree_policies"));
                    return;
                }

                if (isRegisterScene()) {
                    registerEmail("");
                } else {
                    resetPassword();
                }
            }
        }
    }
}
