/*
 * Shows a customer service contact dialog with Facebook, Twitter and email rows, filled from a
 * server reply. initViews binds the views and click listeners, then calls loadCustomerInfo. That
 * method posts a request on GameSdk.executor, turns the reply into JSON and hands its data object
 * to applyCustomerInfo on the UI thread. applyCustomerInfo sets each row's text and visibility and
 * stores the URLs and email text that onClick reads later. A tap opens a stored URL, or copies the
 * row's text to the clipboard and shows a message; the back button cancels the dialog.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import ExchangeRequest.ExchangeParams;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

import dialogs.DialogLayoutHelper;

import org.json.JSONException;
import org.json.JSONObject;

//联系客服: Facebook、Twitter、邮箱
public class CustomerServiceDialog extends DialogLayoutHelper {

    private final static String TAG = "CustomerServiceDialog";
    /**
     * Resource names of the copy buttons. initViews passes them to findView to attach listeners,
     * and onClick passes them to getViewId to tell which button was tapped, so both must match the
     * layout.
     */
    private final String facebookCopyId = "yxd_customer_fb_copy";
    private final String twitterCopyId = "yxd_customer_twitter_copy";
    private final String emailCopyId = "yxd_customer_email_copy";

    private final String backId = "btn_back";

    //数据
    private String defaultEmail = "service@mail.example";
    /**
     * Set only when the matching server entry has status 1. While it is null or empty, onClick
     * copies the displayed text instead of opening a link.
     */
    private String facebookUrl;
    private String twitterUrl;


    private TextView facebookText;
    private TextView twitterText;
    private TextView emailText;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;
    private LinearLayout emailLayout;


    public CustomerServiceDialog(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }

    /**
     * Runs on the UI thread after loadCustomerInfo succeeds, and needs initViews to have bound the
     * views first. A null object only logs and leaves every row as laid out.
     */
    private void applyCustomerInfo(JSONObject customer) {
        SdkLogger.logInfo(TAG, "解析customer: " + customer);
        if (customer == null) {
            SdkLogger.logError("获取customer失败");
            return;
        }

        JSONObject facebook = customer.optJSONObject("Facebook");
        if (facebook == null) {
            SdkLogger.logError("获取customerFB失败");
            facebookLayout.setVisibility(View.GONE);
        } else {
            // Status defaults to 0 here, so an entry without a status field hides the row; only
            // the exact value 1 shows it. Twitter below follows the same rule.
            int facebookStatus = facebook.optInt("status", 0);
            if (facebookStatus == 1) {
                String facebookMsg = facebook.optString("msg");
                facebookUrl = facebook.optString("url");
                facebookText.setText(facebookMsg);
                facebookLayout.setVisibility(View.VISIBLE);
            } else {
                facebookLayout.setVisibility(View.GONE);
            }
        }

        JSONObject email = customer.optJSONObject("Email");
        if (email != null) {
            // Email instead defaults to status 1, and a missing Email object changes nothing, so
            // the row stays as laid out. With status 1 but an empty msg, the row keeps its
            // existing text and visibility. A non-empty msg also replaces defaultEmail for the
            // copy fallback.
            int emailStatus = email.optInt("status", 1);
            if (emailStatus == 1) {
                String emailMsg = email.optString("msg");
                if (!TextUtils.isEmpty(emailMsg)) {
                    defaultEmail = emailMsg;
                    emailText.setText(emailMsg);
                    emailLayout.setVisibility(View.VISIBLE);
                }
            } else {
                emailLayout.setVisibility(View.GONE);
            }
        }

        JSONObject twitter = customer.optJSONObject("Twitter");
        if (twitter == null) {
            SdkLogger.logError("获取customerTwitter失败");
            twitterLayout.setVisibility(View.GONE);
        } else {
            int twitterStatus = twitter.optInt("status", 0);
            if (twitterStatus == 1) {
                String twitterMsg = twitter.optString("msg");
                twitterUrl = twitter.optString("url");
                twitterText.setText(twitterMsg);
                twitterLayout.setVisibility(View.VISIBLE);
            } else {
                twitterLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadCustomerInfo() {
        final ExchangeParams params = new ExchangeParams();
        // The request runs off the UI thread. An empty result only logs and leaves the dialog with
        // its layout defaults.
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpPostClient.postWithRetry(ApiUrls.customerInfoUrl(),
                        params, 3);
                SdkLogger.logInfo(TAG, "getCustomerInfo. result: " + result);
                if (TextUtils.isEmpty(result)) {
                    SdkLogger.logError("getCustomerInfo failed. result: " + result);
                    return;
                }
                try {
                    // 去掉转义符，并把以字符串形式嵌套的JSON对象展开
                    result = result.replace("\\", "");
                    result = result.replace("\"{", "{");
                    result = result.replace("}\"", "}");
                    JSONObject customer =
                            new JSONObject(result).getJSONObject("data");
                    // Views may only be touched on the UI thread, so the parsed object is handed
                    // over through executeOnUi.
                    GameSdk.getInstance().executeOnUi(new Runnable() {
                        @Override
                        public void run() {
                            applyCustomerInfo(customer);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    SdkLogger.logError("getCustomerInfo failed. error: " + e);
                }
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "yxd_customer";
    }

    @Override
    public void initViews() {
        facebookText = findView("yxd_customer_fb");
        twitterText = findView("yxd_customer_twitter");
        emailText = findView("yxd_customer_email");

        facebookLayout = findView("ll_fb");
        twitterLayout = findView("ll_tt");
        emailLayout = findView("ll_email");

        findView(facebookCopyId).setOnClickListener(this);
        findView(twitterCopyId).setOnClickListener(this);
        findView(emailCopyId).setOnClickListener(this);

        findView(backId).setOnClickListener(this);

        // Called last so the views above are bound before any reply can reach applyCustomerInfo.
        loadCustomerInfo();
    }

    @Override
    protected String getTitle() {
        return "yxd_contact_customer_service";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (getViewId(facebookCopyId) == id) {
            SdkLogger.logInfo(TAG, "fbUrl: " + facebookUrl);
            if (!TextUtils.isEmpty(facebookUrl)) {
                AppHelper.openUrl(activity, facebookUrl);
            } else {
                AppHelper.copyToClipboard(activity, facebookText.getText().toString());
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_copy_facebook"));
            }
        } else if (getViewId(twitterCopyId) == id) {
            if (!TextUtils.isEmpty(twitterUrl)) {
                AppHelper.openUrl(activity, twitterUrl);
            } else {
                AppHelper.copyToClipboard(activity, twitterText.getText().toString());
                AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_copy_twitter"));
            }
        } else if (getViewId(emailCopyId) == id) {
            // Copies the displayed email text. If that text is empty, it falls back to
            // defaultEmail, which is the built-in value unless the server supplied a non-empty
            // email msg.
            String email = emailText.getText().toString();
            if (TextUtils.isEmpty(email)) {
                email = defaultEmail;
            }
            AppHelper.copyToClipboard(activity, email);
            AppHelper.showMessage(ResourceUtils.getString(activity, "yxd_copy_email"));
        } else if (getViewId(backId) == id) {
            dialog.cancel();
        }
    }
}
