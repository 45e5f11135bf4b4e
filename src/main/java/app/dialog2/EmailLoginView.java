/*
 * Drives an email-and-password login dialog: initViews binds the layout's views, registers this
 * object as the click listener for six controls and pre-fills the fields from a locally stored
 * file, and onClick routes each click by view id after a one-second debounce. login validates the
 * input, posts it on GameSdk's background executor, and passes a response that mentions both
 * "status" and "data" back to the UI thread. There, status 0 saves the account, closes the dialog
 * and finishes the session. A dropdown of saved accounts can fill both fields or delete an entry.
 * initViews must run before any click handler, because the handlers use the fields it assigns.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.InputDialog;
import app.dialog3.SingleDialog;
import ExchangeRequest.AccountItem;
import ExchangeRequest.ExchangeParams;
import app.sdk2.GameSdk;
import app.ui.list.AccountListAdapter;
import com.mivivan.sdk.login.LoginResultManager;
import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.DisplayUtils;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;
import dialogs.DialogLayoutHelper;
import sdk.ResultCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//邮箱登录页面
public class EmailLoginView extends DialogLayoutHelper {

    /**
     * Resource names passed to findView and getViewId; onClick matches the clicked view against
     * these same names, so each must match a view id in the inflated layout.
     */
    private final String backButtonId = "btn_back" ;
    private final String emailFieldId = "yxd_edit_email" ;
    private final String accountDataId = "yxd_account_login_data";
    private final String passwordEyeId = "yxd_account_password_eye" ;
    private final String registerId = "yxd_to_create_account" ;
    private final String forgotPasswordId = "tv_forgot_pass" ;
    private final String loginBtnId = "yxd_login_btn" ;
    private final String passwordFieldId = "yxd_login_edit_password" ;

    /**
     * Assigned in initViews and null until then, so login and the popup callbacks depend on
     * initViews having run.
     */
    private EditText emailEdit, passwordEdit;
    private ImageView passwordToggle;
    private TextView registerText, forgotPasswordText;
    // 密码对应的状态图
    private int showPasswordIcon;
    /**
     * Drawable ids looked up in initViews; the toggle shows hidePasswordIcon while the password is
     * masked and showPasswordIcon while it is visible.
     */
    private int hidePasswordIcon;

    // 密码是否显示
    private  boolean passwordVisible = false;

    /**
     * Replaced by each call to showAccountDropdown; both the delete callback and the item click
     * listener dismiss whichever popup is current.
     */
    private PopupWindow accountPopup;
    /**
     * Debounce window for onClick. Example: clicks at 0, 600 and 1200 ms after an accepted click;
     * 600 is dropped because 600 < 1000, and 1200 is accepted because lastClickTime stays at the
     * last accepted click (1200 - 0 = 1200). lastClickTime starts at 0, so the first click passes.
     */
    private long clickIntervalMillis = 1000 ;
    private long lastClickTime = 0 ;

    public EmailLoginView(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }



    // 显示本地保存的账号列表
    private void showAccountDropdown() {
        // Saved accounts are read again on every open, so an entry deleted in an earlier popup no
        // longer appears.
        List<AccountItem> accounts = LocalUserStore.getAllLocalUsers(activity);
        SdkLogger.logInfo("onclick accountDataId userItemList: " + accounts);

        // With no saved accounts no popup is created, and accountPopup keeps its previous value.
        if (accounts == null || accounts.size() <= 0) {
            return;
        }

        // 设置弹窗
        ListView popupList = new ListView(activity);
        popupList.setBackgroundColor(Color.parseColor("#fafafa"));
        popupList.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc"))); // 分隔线颜色
        popupList.setDividerHeight(1); // 分隔线高度
        // The callback removes the given account from the in-memory list and from local storage.
        // If the email field holds that address, both fields are cleared so the deleted password
        // does not stay filled in.
        popupList.setAdapter(new AccountListAdapter(activity, ResourceUtils.getLayoutId(activity, "yx_select_item"),
                accounts, new ResultCallback() {
            @Override
            public void onResult(AccountItem account) {
                accounts.remove(account);
                LocalUserStore.removeLocalUser(activity, account.email);

                if (account.email.equals(emailEdit.getText().toString())) {
                    emailEdit.setText("");
                    passwordEdit.setText("");
                }

                // The popup is closed rather than refreshed; the list is rebuilt from storage on
                // the next open.
                accountPopup.dismiss();
            }
        }));

        // The popup is as wide as the yxd_email_id view and 120 dp tall; the final true makes it
        // focusable, so a touch outside dismisses it.
        accountPopup = new PopupWindow(popupList, findView("yxd_email_id").getWidth(),
                DisplayUtils.dpToPx(activity, 120.0F), true);
        accountPopup.setOutsideTouchable(true);
        // A non-null background is set because, on older Android versions, setOutsideTouchable has
        // no effect without one.
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
        accountPopup.showAsDropDown(findView("yxd_tv_divider"));  // 显示在分隔线下方

        // 列表点击事件
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes accounts, the list backing the adapter; choosing an entry fills
                // both fields and moves the cursor to the end of the email.
                emailEdit.setText(accounts.get(position).email);
                emailEdit.setSelection(emailEdit.getText().length());
                passwordEdit.setText(accounts.get(position).password);
                accountPopup.dismiss();
            }
        });

        // 弹窗关闭时不做处理
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Checks run in order (empty email, empty password, email format), and the first failure shows
     * one message and returns. Values are trimmed first, so a password of only spaces counts as
     * empty. After validation it shows progress and runs the request on GameSdk.executor,
     * returning before any response arrives.
     */
    private void login() {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (email.isEmpty()) {
            AppHelper.showMessage(getString("enterYouAC"));
            return;
        }
        if (password.isEmpty()) {
            AppHelper.showMessage(getString("enterYouPW"));
            return;
        }
        if (!AppHelper.isValidEmail(email)) {
            AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_enter_correct_email"));
            return;
        }

        final ExchangeParams params = new ExchangeParams();
        params.put("email", email);
        params.put("password", password);

        // 显示加载对话框
        GameSdk.getInstance().showProgress();
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 发送登录请求
                final String response = HttpPostClient.postWithRetry(ApiUrls.emailLoginUrl(), params, 1);

                // 关闭加载对话框
                GameSdk.getInstance().dismissProgress();

                SdkLogger.logInfo("YxdEmailLoginIViewActivity URLLOGIN:",response);
                // The raw text must contain both "status" and "data" to be treated as a reply;
                // anything else, including null, shows the network error message. JSON parsing
                // happens only after switching to the UI thread.
                if (response != null && response.contains("status") && response.contains("data")) {

                    // 切换到主线程处理返回值
                    GameSdk.getInstance().executeOnUi(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the text is not valid JSON, or data is not an object,
                                        // the exception is printed and the dialog stays open with
                                        // no message shown.
                                        JSONObject jsonResponse = new JSONObject(response);
                                        String message = jsonResponse.optString("message");

                                        // 检查 status
                                        int status = jsonResponse.optInt("status");
                                        // Only status 0 counts as success. Any other value shows
                                        // the server's message, which optString turns into an
                                        // empty string when the key is absent.
                                        if (status == 0) {
                                            JSONObject dataObject = jsonResponse.getJSONObject("data");
                                            // Credentials are read again from the fields, so they
                                            // reflect what the fields hold when the response
                                            // arrives, not when the request was sent.
                                            String accountName = emailEdit.getText().toString().trim();
                                            String password = passwordEdit.getText().toString().trim();

                                            // 保存登录账号
                                            LoginResultManager.getInstance().saveEmailLogin(activity, dataObject, accountName,password);

                                            // 关闭对话框
                                            dialog.cancel();

                                            // The nickname is read from the shared
                                            // LoginState.sessionParams map after saveEmailLogin
                                            // has run.
                                            LoginResultManager.getInstance().showWelcomeMessage(activity, LoginState.sessionParams.get("nick_name"), "0");

                                            // 回调登录成功
                                            LoginSessionManager.getInstance().finishLogin("登陆成功");

                                        }
                                        else {
                                            // 显示错误信息
                                            AppHelper.showMessage(message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                } else {
                    AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_net_error"));
                }
            }
        });
    }

    @Override
    public String getLayoutName() {
        // Resource name handed to DialogLayoutHelper as this view's layout.
        return "yxd_login_email";
    }

    @Override
    public String getTitle() {
        // Returns a resource name, not literal text, for the base class to use as the title.
        return "yxd_login_title";
    }

    /**
     * Resolves the icons and views and sets the initial masked state, then registers this object
     * for six click targets and pre-fills from emailInfo.txt. It returns early when the file
     * cannot be read, after every listener is already set.
     */
    @Override
    public void initViews() {
        // 获取图像资源
        showPasswordIcon = ResourceUtils.getDrawableId(activity,"yxd_sdk_visible_password");
        hidePasswordIcon = ResourceUtils.getDrawableId(activity,"yxd_sdk_gone_password");

        // 控件初始化
        Button btnBack = findView(backButtonId);
        Button btnLogin = findView(loginBtnId);
        ImageView btnAccountData = findView(accountDataId);
        emailEdit = findView(emailFieldId);
        passwordToggle = findView(passwordEyeId);
        passwordToggle.setBackgroundResource(hidePasswordIcon);
        registerText = findView(registerId);
        forgotPasswordText = findView(forgotPasswordId);
        passwordEdit = findView(passwordFieldId);
        // The starting input type must agree with passwordVisible being false, because onClick
        // chooses the next state from that flag.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 添加事件监听器
        btnBack.setOnClickListener(this);
        btnAccountData.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        //显示上次登录账号
        String jsonData = LocalUserStore.readFile(activity,"/emailInfo.txt");
        // No saved file: both fields stay empty.
        if (jsonData == null){return;}

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Fields are filled only when the loginEmail key exists; the literal text "null" is
            // skipped just like an empty value.
            if(jsonObject.has("loginEmail")){
                String loginEmail = jsonObject.getString("loginEmail");
                if (!TextUtils.isEmpty(loginEmail) && !"null".equals(loginEmail)) {
                    emailEdit.setText(loginEmail);
                }
                // getString throws when loginEmailPassword is missing; the catch then leaves an
                // already filled email in place.
                String loginEmailPassword = jsonObject.getString("loginEmailPassword");
                if (!TextUtils.isEmpty(loginEmailPassword) && !"null".equals(loginEmailPassword)) {
                    passwordEdit.setText(loginEmailPassword);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Every click, including the password toggle, passes through the shared one-second debounce
     * before it is dispatched by id.
     */
    @Override
    public void onClick(View v) {
        // 记录当前点击事件的时间
        long currentTime = System.currentTimeMillis();
        // 如果与上次点击事件的时间间隔太小（小于1秒），则忽略这个点击事件
        if (currentTime - lastClickTime < clickIntervalMillis) {
            return;
        } else {
            // 更新上次点击事件的时间为当前时间
            lastClickTime = currentTime;
        }


        // Ids are resolved through getViewId from the same names used in initViews; a click on any
        // other view does nothing.
        int vId = v.getId();
        if (vId == this.getViewId(backButtonId)) {
            // Back cancels this dialog and opens SingleDialog. Register and forgot-password
            // instead call dismissDialog and open InputDialog with the scene "register" or
            // "password_reset".
            this.dialog.cancel();
            SingleDialog.getInstance(activity).show();
        } else if (vId == this.getViewId(registerId)) {
            // 关闭弹窗，显示注册页面
            dismissDialog();
            InputDialog.create(activity).setScene("register").show();
        } else if (vId == this.getViewId(forgotPasswordId)) {
            // 关闭弹窗，显示忘记密码页面
            dismissDialog();
            InputDialog.create(activity).setScene("password_reset").show();
        } else if (vId == this.getViewId(accountDataId)) {
            SdkLogger.logInfo("onclick accountDataId");
            showAccountDropdown();
        } else if (vId == this.getViewId(passwordEyeId)) {
            SdkLogger.logInfo("onclick passwordEyeId");
            // Flips passwordVisible and keeps the input type and icon in step with it.
            if (passwordVisible) {
                // 隐藏密码
                passwordVisible = false;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setBackgroundResource(hidePasswordIcon);
            } else {
                //显示密码
                passwordVisible = true;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setBackgroundResource(showPasswordIcon);
            }
        } else if (vId == this.getViewId(loginBtnId)) {
            login();
        }
    }

}
