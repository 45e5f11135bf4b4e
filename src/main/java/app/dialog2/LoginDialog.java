/*
 * Builds the main login screen: platform buttons shown or hidden by LoginState switches, a privacy
 * notice with links, and a tip marking the last login type stored by LocalUserStore. initViews
 * also registers a LoginCallback with LoginResultManager whose onLoginSuccess dismisses this
 * dialog. Platform and visitor logins therefore close the dialog through that callback rather than
 * in onClick. onClick ignores rapid repeat taps and hands each remaining button to its login
 * helper. Only the email button closes this dialog itself and opens a ContentDialog.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.LoginState;
import app.dialog3.ContentDialog;
import com.mivivan.sdk.login.FacebookLogin;
import com.mivivan.sdk.login.GoogleLogin;
import com.mivivan.sdk.login.PlayGamesLogin;
import com.mivivan.sdk.login.LoginCallback;
import com.mivivan.sdk.login.LoginResultManager;
import com.mivivan.sdk.login.LoginNotifier;
import com.mivivan.sdk.login.TwitterLogin;
import com.mivivan.sdk.login.VisitorLoginManager;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;
import com.mivivan.sdk.utils.UiUtils;

import dialogs.DialogLayoutHelper;

public class LoginDialog extends DialogLayoutHelper {

    private static final String TAG = "LoginDialog";

    /**
     * Resource names of layout views. initViews looks them up with findView, and onClick compares
     * tapped ids against getViewId of the same names.
     */
    private final String visitorLoginId = "main_visitor_login";

    private final String emailLoginId = "main_email_login";

    private final String facebookLoginId = "main_facebook_login";

    private final String googleLoginId = "main_google_login";

    private final String googlePgsLoginId = "main_google_pgs_login";

    private final String twitterLoginId = "main_twitter_login";

    private final String instagramLoginId = "main_instagram_login";

    private final String privacyPoliciesId = "yxd_privacy_policies";

    private final String googlePgsTextId = "tv_google_pgs";

    /**
     * Tip views, one per login type; initViews shows the one for the type used last time.
     */
    private final String visitorTipId = "yxd_main_login_visitor_tip";
    private final String emailTipId = "yxd_main_login_email_tip";
    private final String googleTipId = "yxd_main_login_google_tip";
    private final String gpgTipId = "yxd_main_login_gpg_tip";
    private final String facebookTipId = "yxd_main_login_fb_tip";
    private final String xTipId = "yxd_main_login_x_tip";


    public LoginDialog(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public String getLayoutName() {
        return "yxd_main_login_activity";
    }

    private TextView googlePgsText;
    @Override
    public void initViews() {
        RelativeLayout visitorLogin = findView(visitorLoginId);
        RelativeLayout emailLogin = findView(emailLoginId);
        RelativeLayout facebookLogin = findView(facebookLoginId);
        RelativeLayout googleLogin = findView(googleLoginId);
        RelativeLayout googlePgsLogin = findView(googlePgsLoginId);
        RelativeLayout twitterLogin = findView(twitterLoginId);
        RelativeLayout instagramLogin = findView(instagramLoginId);
        TextView privacyText = findView(privacyPoliciesId);
        googlePgsText = findView(googlePgsTextId);

        privacyText.setText(buildPrivacyText());
        // LinkMovementMethod lets clickable spans in the privacy text react to taps; without it,
        // links would render but do nothing.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(Color.parseColor("#0dffffff"));  //点击后的高亮色设为几乎透明
        privacyText.setVisibility(View.VISIBLE);

        visitorLogin.setOnClickListener(this);
        emailLogin.setOnClickListener(this);
        facebookLogin.setOnClickListener(this);
        googleLogin.setOnClickListener(this);
        googlePgsLogin.setOnClickListener(this);
        twitterLogin.setOnClickListener(this);
        instagramLogin.setOnClickListener(this);

        // Hidden here, and nothing in initViews shows it again, although it keeps its click
        // listener.
        googlePgsLogin.setVisibility(View.GONE);
        // 统计可见的登录按钮数量，决定游客登录按钮是占位隐藏还是完全移除
        int visibleButtonCount = 1;
        // Only the exact string "1" shows a button; any other value hides it with GONE.
        if (LoginState.facebookLoginSwitch.equals("1"))
        {
            facebookLogin.setVisibility(View.VISIBLE);
            visibleButtonCount += 1;
        }
        else
        {
            facebookLogin.setVisibility(View.GONE);
        }


        if (LoginState.googleLoginSwitch.equals("1"))
        {
            googleLogin.setVisibility(View.VISIBLE);
            visibleButtonCount += 1;
        }
        else
        {
            googleLogin.setVisibility(View.GONE);
        }

        if (LoginState.twitterLoginSwitch.equals("1"))
        {
            twitterLogin.setVisibility(View.VISIBLE);
            visibleButtonCount += 1;
        }
        else
        {
            twitterLogin.setVisibility(View.GONE);
        }

        // Example: with only Facebook on, the count is 2, below 3, so the visitor button turns
        // INVISIBLE and still takes its space. With two or three switches on, the count is 3 or 4
        // and the button is removed with GONE. In no case is the visitor button made visible here.
        if (visibleButtonCount < 3)
        {
            visitorLogin.setVisibility(View.INVISIBLE);
        }
        else
        {
            visitorLogin.setVisibility(View.GONE);
        }

        // Bind results are forwarded to LoginNotifier, with the callback itself passed as the
        // first argument.
        LoginResultManager.getInstance().setUiListener(new LoginCallback() {
            @Override
            public void onBindSuccess(String platform, String nickName, String email) {
                LoginNotifier.notifyBindSuccess(this, platform, nickName, email);
            }

            @Override
            public void onBindFailure(String platform, String nickName, String email, String code, String message) {
                LoginNotifier.notifyBindFailure(this, platform, nickName, email, code, message);
            }

            @Override
            public void onLoginSuccess(String platform) {
                SdkLogger.logInfo(TAG, platform + "登录成功，关闭登录对话框" + "isShowing: " + dialog.isShowing());
                dialog.dismiss();
            }

            @Override
            public void onLoginError(String code, String message) {
                SdkLogger.logInfo(TAG, "授权失败");
            }

        });
        // The stored value is a code for the last login method. Each listed code shows one tip
        // view; for example, "2" shows the Facebook tip. An empty value, or a code without a case,
        // shows none.
        String lastLoginType = LocalUserStore.getLoginType(activity,"loginType");
        SdkLogger.logInfo("LoginType:"+lastLoginType);

        if(!TextUtils.isEmpty(lastLoginType)) {
            switch (lastLoginType) {
                case "0":
                    showView(findView(emailTipId));
                    break;
                case "1":
                    showView(findView(googleTipId));
                    break;
                case "2":
                    showView(findView(facebookTipId));
                    break;
                case "3":
                    showView(findView(xTipId));
                    break;
                case "5":
                    showView(findView(gpgTipId));
                    break;
                case "7":
                    showView(findView(visitorTipId));
                    break;
            }
        }
    }
    /**
     * Ignores a null view, so a tip lookup that finds nothing is skipped instead of stopping
     * initViews.
     */
    private void showView(View v)
    {
        if(v!=null)
        {
            v.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 创建隐私政策组合文本
     */
    private SpannableString buildPrivacyText() {

        String privacyStart = ResourceUtils.getString(activity,"yxd_privacy_txt");
        String userAgreement = ResourceUtils.getString(activity,"yxd_userprivacy_txt");
        String privacyPolicy = ResourceUtils.getString(activity,"yxd_privacypolicy_txt");
        // Reads three string resources by name and passes them with the activity to
        // UiUtils.buildPrivacySpannable; initViews sets the result on the privacy text.
        return UiUtils.buildPrivacySpannable(activity,privacyStart,userAgreement,privacyPolicy);
    }

    @Override
    public void onClick(View v) {
        // Checked before any branch, so a rapid repeat tap starts no second login or dialog.
        if (AppHelper.isRapidTap()) {
            SdkLogger.logInfo(TAG, "isDoubleClick=true");

            return;
        }
        int id = v.getId();
        // Visitor login does not dismiss here; closing is left to the onLoginSuccess callback
        // registered in initViews.
        if (id == getViewId(visitorLoginId)) {
            // 游客登录
            VisitorLoginManager.getInstance().autoLoginVisitor(activity);

        } else if (id == getViewId(emailLoginId)) {
            // 邮箱登录
            dialog.dismiss();
            // This dialog was dismissed just above, so the email flow replaces it rather than
            // opening on top of it.
            ContentDialog.create(activity).show();
        } else if (id == getViewId(googleLoginId)) {
            SdkLogger.logInfo(TAG, " onclick googleLogin");
            GoogleLogin.getInstance().login();
        } else if (id == getViewId(googlePgsLoginId)) {
            SdkLogger.logInfo(TAG, " onclick googlePgsLogin");
            PlayGamesLogin.getInstance().loginWithPgs(false);
        } else if (id == getViewId(facebookLoginId)) {
            SdkLogger.logInfo(TAG, " onclick facebookLogin");
            //Facebook登录
            FacebookLogin.getInstance().loginWithFacebook();
        } else if (id == getViewId(twitterLoginId)) {
            SdkLogger.logInfo(TAG, " onclick twitterLogin");
            // 使用Twitter登录
            TwitterLogin.getInstance().login();
        }
    }

}
