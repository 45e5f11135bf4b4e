/*
 * Shows the outcome screen after an email registration or a password reset; an empty email picks
 * the password-reset variant. `initViews` fills the layout for the chosen variant, and `onClick`
 * handles the single button. On the register variant the button ends the login session and shows a
 * welcome message. On the reset variant it reopens `ContentDialog`.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivan.sdk.login.LoginResultManager;
import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.utils.ResourceUtils;

import app.dialog3.ContentDialog;
import dialogs.DialogLayoutHelper;

public class EmailRegisterSuccessView extends DialogLayoutHelper {

    /**
     * Resource name of the one button, used both to find it in `initViews` and to match it in
     * `onClick`.
     */
    private final String playGameButtonId = "yxd_play_game";

    private String email;
    private String passwordMessage;
    private String emailMessage;

    public EmailRegisterSuccessView(Activity activity, Dialog dialog, String email, String passwordMessage, String emailMessage) {
        super(activity, dialog);
        this.email = email;
        this.passwordMessage = passwordMessage;
        this.emailMessage = emailMessage;
    }

    /**
     * Same test as `initViews` uses, so the click path always matches the layout that was built.
     */
    private boolean hasEmail() {
        return !TextUtils.isEmpty(email);
    }

    @Override
    protected String getLayoutName() {
        return "yxd_email_success";
    }

    @Override
    protected void initViews() {
        TextView title = findView("yxd_register_success_title");
        // Reset variant: swaps the title, hides the account row and its divider, and relabels the
        // button as confirm.
        if (TextUtils.isEmpty(email)) {
            title.setText(getString("yxd_update_password_success"));

            LinearLayout accountLayout = findView("yxd_register_email_name_id");
            accountLayout.setVisibility(View.GONE);
            findView("yxd_register_success_line2").setVisibility(View.GONE);
            Button button = findView(playGameButtonId);
            button.setText(ResourceUtils.getString(activity, "yxd_confirm"));
        } else {
            TextView emailTextView = findView("yxd_register_email_name");
            emailTextView.setText(email);
        }

        TextView emailMessageTextView = findView("yxd_register_email_msg");
        emailMessageTextView.setText(emailMessage);
        TextView passwordMessageTextView = findView("yxd_register_password_msg");
        passwordMessageTextView.setText(passwordMessage);
        // The listener is attached after the branch so that both variants respond to the button.
        Button playButton = findView(playGameButtonId);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId(playGameButtonId)) {
            dismissDialog();
            // With an email the session is closed as a successful login, passing "0" to the
            // welcome message. Without one the user goes back to `ContentDialog`.
            if (hasEmail()) {
                LoginSessionManager.getInstance().finishLogin("register success.");
                LoginResultManager.getInstance().showWelcomeMessage(activity, email, "0");
            } else {
                ContentDialog.create(activity).show();
            }
        }
    }
}
