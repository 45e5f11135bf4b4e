/*
 * Drives the app's login flows end to end under Robolectric: a local GameServer answers the SDK's
 * HTTP calls, and RecordingWebView captures every javascript: call sent to the page. Each test
 * launches the app through AppHarness, plays the page by calling the JsBridge, taps dialog buttons
 * by id, then checks which server paths were requested and what the page was last told. The static
 * helpers are package-visible so other test classes in the package can reuse them. click and
 * openLoginDialog reset the tap guards and settle the looper, so taps should go through them
 * rather than calling performClick directly.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.InputType;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog3.ConfirmDialog;
import app.dialog3.ContentDialog;
import app.dialog3.InputDialog;
import app.dialog3.LoadingDialog;
import app.dialog3.SingleDialog;
import app.dialog3.TipDialog;
import app.sdk.SdkCore;
import app.sdk2.GameSdk;
import app.security.DeviceUtils;
import app.storage.AidStore;
import app.dialog2.EmailLoginView;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.LocalUserStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AccountRoutes;
import server.GameServer;

/**
 * RecordingWebView is installed as a shadow so that AppHarness.jsCalls and lastJsCall can read the
 * scripts the app sends to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LoginJobsTest {
    /**
     * Holds what GameServer.start returns for this test; requested() reads its request log.
     */
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        // Clearing the log first keeps requests from an earlier test from satisfying this test's
        // requested() checks.
        server.clearRequests();
    }

    @After
    public void tearDown() {
        // Undoes the area count a test may set, then reinstalls the account routes after the
        // property is gone, in the same order the area test uses when it sets the property.
        System.clearProperty("server.areas");
        AccountRoutes.install(server);
        // The SdkCore singleton lives across tests in the same process, so its login host and
        // package id are put back to null.
        SdkCore.getInstance().setLoginHost(null);
        SdkCore.getInstance().setCpPackageId(null);
    }

    // ---- helpers shared with AccountJobsTest ----

    static AppHarness launch() {
        AppHarness app = AppHarness.launch();
        // Clears the tap guards right after launch so the first tap in a test is not taken as a
        // repeat of something done during startup.
        nextTap();
        return app;
    }

    /** Lets the next tap through the app's double-tap guards. */
    static void nextTap() {
        // Zeroing each stored timestamp makes the time since the last tap as large as it can be,
        // so whatever interval each guard waits for has passed.
        ReflectionHelpers.setStaticField(AppHelper.class, "lastActionTime", 0L);
        ReflectionHelpers.setStaticField(AppHelper.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DeviceUtils.class, "lastClickTime", 0L);
    }

    static void click(AppHarness app, Dialog dialog, int id) {
        nextTap();
        // Email dialogs keep their own last-click time in the EmailLoginView held in layoutHelper,
        // so that guard is reset too; the other dialog types are not read this way.
        if (dialog instanceof ContentDialog) {
            EmailLoginView view = ReflectionHelpers.getField(dialog, "layoutHelper");
            ReflectionHelpers.setField(view, "lastClickTime", 0L);
        }
        dialog.findViewById(id).performClick();
        // Settling after the tap lets background requests finish and their results reach the UI
        // before the caller checks dialogs, toasts or js calls.
        app.settle();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Reads the text of the most recent toast from its view; this fails if no toast has been
        // shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static Dialog latest() {
        // The most recently created dialog, which may already be dismissed, so callers check
        // isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    /** The page asks to log in; with no session the login dialog opens. */
    static Dialog openLoginDialog(AppHarness app) {
        nextTap();
        // The page asks to log in with empty strings for both arguments, since nothing needs to be
        // passed to start a login.
        app.bridge().login("", "");
        app.settle();
        // Only a SingleDialog counts as the login dialog; with a stored session the app goes
        // straight to login2Game instead, and this assert fails.
        assertTrue(latest() instanceof SingleDialog);
        assertTrue(latest().isShowing());
        return latest();
    }

    static void assertLoggedIn(AppHarness app) {
        // lastJsCall is passed as the message so a failure shows the actual call. The user_id
        // prefix 1001_ matches the area in /login-server/login/1001, just as 1002_ matches
        // /login/1002 in the area test.
        assertTrue(app.lastJsCall(), app.lastJsCall().startsWith("javascript:login2Game('{\"user_id\":\"1001_"));
    }

    static void loginAsVisitor(AppHarness app) {
        click(app, openLoginDialog(app), R.id.main_visitor_login);
        assertLoggedIn(app);
    }

    /** Registers an email account through the login dialog's email pages and starts the game with it. */
    static void registerByEmail(AppHarness app, String email, String password) {
        click(app, openLoginDialog(app), R.id.main_email_login);
        click(app, latest(), R.id.yxd_to_create_account);
        Dialog register = latest();
        assertTrue(register instanceof InputDialog);
        type(register, R.id.yxd_edit_email, email);
        // The code is requested before it is read, so the server has generated one that mailedCode
        // can return for the code field.
        click(app, register, R.id.yxd_register_code_btn);
        type(register, R.id.yxd_register_edit_code, AccountRoutes.mailedCode(email));
        type(register, R.id.yxd_edit_account_name, "Hero");
        type(register, R.id.yxd_edit_password, password);
        type(register, R.id.yxd_again_edit_password, password);
        // The email check box is ticked before registering; without it the register button only
        // answers with the agree-policies toast, as the error-path test shows.
        click(app, register, R.id.yxd_email_check);
        click(app, register, R.id.yxd_register_btn);
        // A successful registration is followed by a ConfirmDialog that shows the registered
        // address.
        Dialog success = latest();
        assertTrue(success instanceof ConfirmDialog);
        assertEquals(email, text(success, R.id.yxd_register_email_msg));
        click(app, success, R.id.yxd_play_game);
        assertLoggedIn(app);
    }

    /**
     * Overwrites the saved-guest file that a visitor login reads. loginVisitor and
     * loginVisitorPassword are the keys a real visitor login leaves there, so tests can swap in a
     * wrong or unknown account.
     */
    static void writeVisitorFile(AppHarness app, String account, String password) {
        Map<String, String> info = new HashMap<>();
        info.put("loginType", "7");
        info.put("loginVisitor", account);
        info.put("loginVisitorPassword", password);
        LocalUserStore.writeMap(app.activity, "/accountInfo.txt", info);
    }

    /** Fills the password reset page with the code and the new password, then sends it. */
    static void resetPassword(AppHarness app, Dialog reset, String code, String password) {
        // The reset page uses the same view ids as the register page for the code and both
        // password fields.
        type(reset, R.id.yxd_register_edit_code, code);
        type(reset, R.id.yxd_edit_password, password);
        type(reset, R.id.yxd_again_edit_password, password);
        click(app, reset, R.id.yxd_register_btn);
    }

    static boolean requested(GameServer server, String path) {
        // Only the exact path is compared; the HTTP method and parameters are not.
        return server.requests().stream().anyMatch(r -> r.path.equals(path));
    }

    // ---- jobs ----

    @Test
    public void visitorLoginFromTheLoginDialogReachesThePage() {
        AppHarness app = launch();
        Dialog dialog = openLoginDialog(app);
        click(app, dialog, R.id.main_visitor_login);
        // A first visitor login both registers the guest and logs in to the default area.
        assertTrue(requested(server, "/sdk/register/visitor"));
        assertTrue(requested(server, "/login-server/login/1001"));
        assertLoggedIn(app);
        assertFalse(dialog.isShowing());
        // An empty external files folder shows the guest's account and password were not written
        // there.
        assertEquals(0, app.activity.getExternalFilesDir(null).list().length);
    }

    @Test
    public void loginWithTheStoredSessionGoesStraightToTheGame() throws Exception {
        AppHarness app = launch();
        loginAsVisitor(app);
        // The js call count and a cleared request log isolate the second login. Exactly one more
        // js call and a token login request show it skipped the dialog and the visitor
        // registration.
        int calls = app.jsCalls().size();
        server.clearRequests();

        nextTap();
        app.bridge().login("", "");
        app.settle();
        assertTrue(requested(server, "/sdk/login/token"));
        assertEquals(calls + 1, app.jsCalls().size());
        assertLoggedIn(app);
        // the init config's register_mode is what the login result carries as registerMode
        assertEquals("1", com.mivivan.sdk.login.UserSessionData.getRegisterMode());
    }

    @Test
    public void aNewPlayerChoosesTheAreaThenEntersIt() throws Exception {
        // With two areas the server offers a choice, so the app sends areaInfo2Game instead of
        // logging in. The routes are reinstalled after the property is set so they pick it up.
        System.setProperty("server.areas", "2");
        AccountRoutes.install(server);
        AppHarness app = launch();
        click(app, openLoginDialog(app), R.id.main_visitor_login);
        String call = app.lastJsCall();
        assertTrue(call, call.startsWith("javascript:areaInfo2Game('"));
        // The JSON sits between the first and last single quote of
        // javascript:areaInfo2Game('...'), so the substring cuts exactly that out.
        JSONObject info = new JSONObject(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')));
        assertEquals(1, info.getInt("area_switch"));
        assertEquals(2, info.getJSONArray("area_list").length());
        // No login to the default area 1001 happens before the player chooses one.
        assertFalse(requested(server, "/login-server/login/1001"));

        // The page answers with area 2, so the login goes to /login-server/login/1002 and the
        // user_id starts with 1002_.
        app.bridge().areaSelect("", "{\"area_select\":\"2\"}");
        app.settle();
        assertTrue(requested(server, "/login-server/login/1002"));
        assertTrue(app.lastJsCall(), app.lastJsCall().startsWith("javascript:login2Game('{\"user_id\":\"1002_"));
    }

    @Test
    public void googleFacebookAndTwitterLogInThroughTheServer() {
        AppHarness app = launch();
        // Index i pairs each button with the path it must request.
        int[] buttons = {R.id.main_google_login, R.id.main_facebook_login, R.id.main_twitter_login};
        String[] paths = {"/sdk/login/google", "/sdk/login/facebook", "/sdk/login/twitter"};
        for (int i = 0; i < buttons.length; i++) {
            click(app, openLoginDialog(app), buttons[i]);
            assertTrue(paths[i], requested(server, paths[i]));
            assertLoggedIn(app);
            nextTap();
            // switchAccount ends the session, so the next openLoginDialog finds none and shows the
            // dialog again.
            app.bridge().switchAccount("", "");
            app.settle();
        }
    }

    @Test
    public void emailRegisterThenEmailLoginWithTheSavedAccount() {
        AppHarness app = launch();
        registerByEmail(app, "reg@example.com", "secret1");
        nextTap();
        app.bridge().switchAccount("", "");
        app.settle();

        // After switchAccount the latest dialog is the login dialog, so its email button is tapped
        // directly.
        click(app, latest(), R.id.main_email_login);
        Dialog login = latest();
        assertTrue(login instanceof ContentDialog);
        // the last account is filled in; the saved-account list offers it too
        assertEquals("reg@example.com", text(login, R.id.yxd_edit_email));
        // Both fields are emptied first, so the asserts after the pick prove the saved-account
        // list filled them, not the prefill.
        type(login, R.id.yxd_edit_email, "");
        type(login, R.id.yxd_login_edit_password, "");
        click(app, login, R.id.yxd_account_login_data);
        // The saved-account list opens as the application's latest popup window, whose content
        // view is the ListView.
        ListView saved = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, saved.getAdapter().getCount());
        saved.performItemClick(null, 0, 0);
        assertEquals("reg@example.com", text(login, R.id.yxd_edit_email));
        assertEquals("secret1", text(login, R.id.yxd_login_edit_password));
        click(app, login, R.id.yxd_account_password_eye);
        TextView password = login.findViewById(R.id.yxd_login_edit_password);
        // Masking with TYPE_MASK_CLASS compares only the input class and ignores the variation
        // flags.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        // Requests are cleared so that the email login request checked below comes only from this
        // tap.
        server.clearRequests();
        click(app, login, R.id.yxd_login_btn);
        assertTrue(requested(server, "/sdk/login/email"));
        assertLoggedIn(app);
        assertFalse(login.isShowing());
    }

    @Test
    public void passwordResetWithTheMailedCodeThenLoginWithTheNewPassword() {
        AppHarness app = launch();
        registerByEmail(app, "reset@example.com", "secret1");
        nextTap();
        app.bridge().switchAccount("", "");
        app.settle();

        click(app, latest(), R.id.main_email_login);
        click(app, latest(), R.id.tv_forgot_pass);
        Dialog reset = latest();
        type(reset, R.id.yxd_edit_email, "reset@example.com");
        // Requesting a code for the registered address lets mailedCode return it for the reset
        // form.
        click(app, reset, R.id.yxd_register_code_btn);
        resetPassword(app, reset, AccountRoutes.mailedCode("reset@example.com"), "newpass2");
        Dialog done = latest();
        assertTrue(done instanceof ConfirmDialog);
        // The same ConfirmDialog type is used here, now with the password-updated title instead of
        // the registration result.
        assertEquals(app.activity.getString(R.string.yxd_update_password_success), text(done, R.id.yxd_register_success_title));

        // Play game from this dialog returns to the email login, already filled with the new
        // password.
        click(app, done, R.id.yxd_play_game);
        Dialog login = latest();
        assertEquals("newpass2", text(login, R.id.yxd_login_edit_password));
        click(app, login, R.id.yxd_login_btn);
        assertLoggedIn(app);
        // saved accounts and passwords stay in the app's own folder
        assertEquals(0, app.activity.getExternalFilesDir(null).list().length);
    }

    // ---- error paths ----

    @Test
    public void emailFieldChecksAndATakenEmail() {
        AppHarness app = launch();
        registerByEmail(app, "taken@example.com", "secret1");
        nextTap();
        app.bridge().switchAccount("", "");
        app.settle();
        click(app, latest(), R.id.main_email_login);
        Dialog login = latest();
        // An empty email gives the enterYouAC toast before any format check runs.
        type(login, R.id.yxd_edit_email, "");
        click(app, login, R.id.yxd_login_btn);
        assertEquals(app.activity.getString(R.string.enterYouAC), toast());
        // A malformed address with a password present gives the correct-email toast.
        type(login, R.id.yxd_edit_email, "not-an-email");
        type(login, R.id.yxd_login_edit_password, "secret1");
        click(app, login, R.id.yxd_login_btn);
        assertEquals(app.activity.getString(R.string.yxd_enter_correct_email), toast());

        click(app, login, R.id.yxd_to_create_account);
        Dialog register = latest();
        // The register checks run in a fixed order: empty email, then code length (a 3-digit code
        // fails, a 6-digit one passes), then matching passwords, then the policy box. Each toast
        // names the first check that fails.
        click(app, register, R.id.yxd_register_btn);
        assertEquals(app.activity.getString(R.string.yxd_email_null), toast());
        type(register, R.id.yxd_edit_email, "taken@example.com");
        type(register, R.id.yxd_register_edit_code, "123");
        click(app, register, R.id.yxd_register_btn);
        assertEquals(app.activity.getString(R.string.yxd_code_null), toast());
        type(register, R.id.yxd_register_edit_code, "123456");
        type(register, R.id.yxd_edit_account_name, "Hero");
        type(register, R.id.yxd_edit_password, "secret1");
        type(register, R.id.yxd_again_edit_password, "secret2");
        click(app, register, R.id.yxd_register_btn);
        assertEquals(app.activity.getString(R.string.yxd_password_different), toast());
        type(register, R.id.yxd_again_edit_password, "secret1");
        click(app, register, R.id.yxd_register_btn);
        assertEquals(app.activity.getString(R.string.yxd_agree_policies), toast());

        // Asking for a code for an address already registered gets the server's refusal as a
        // toast, and mailedCode is then null for that address.
        click(app, register, R.id.yxd_register_code_btn);
        assertEquals("This email is already registered", toast());
        assertEquals(null, AccountRoutes.mailedCode("taken@example.com"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheNextLoginPassesTheHumanCheck() throws Exception {
        AppHarness app = launch();
        loginAsVisitor(app);
        // The visitor login left its account and password in accountInfo.txt as JSON; the account
        // is kept so a wrong password can be written for it next.
        JSONObject saved = new JSONObject(LocalUserStore.readFile(app.activity, "/accountInfo.txt"));
        String account = saved.getString("loginVisitor");
        nextTap();
        app.bridge().switchAccount("", "");
        app.settle();

        Dialog dialog = latest();
        assertTrue(dialog instanceof SingleDialog);
        writeVisitorFile(app, account, "wrong");
        click(app, dialog, R.id.main_visitor_login);
        // The server's refusal is shown as a toast, and the login dialog stays open for another
        // try.
        assertEquals("Wrong account or password", toast());
        assertTrue(dialog.isShowing());

        writeVisitorFile(app, account, saved.getString("loginVisitorPassword"));
        // Requests are cleared so the human check seen next belongs to this retry.
        server.clearRequests();
        click(app, dialog, R.id.main_visitor_login);
        assertTrue(requested(server, "/sdk/human/check"));
        assertLoggedIn(app);
    }

    @Test
    public void aLostGuestAccountAsksToCreateOneWhichPassesTheHumanCheck() {
        AppHarness app = launch();
        Dialog dialog = openLoginDialog(app);
        // An account the server does not know makes the app ask, in a TipDialog, whether to create
        // a new guest.
        writeVisitorFile(app, "guest00000001", "gone");
        click(app, dialog, R.id.main_visitor_login);
        Dialog ask = latest();
        assertTrue(ask instanceof TipDialog);
        assertEquals("This guest account no longer exists. Create a new guest account?", text(ask, R.id.tv_tips_content));

        // The right-hand button accepts, which registers a new visitor and goes through the human
        // check before logging in.
        click(app, ask, R.id.tv_tips_right);
        assertTrue(requested(server, "/sdk/register/visitor"));
        assertTrue(requested(server, "/sdk/human/check"));
        assertLoggedIn(app);
    }

    @Test
    public void aPasswordResetWithNoAnswerShowsTheNetworkError() {
        // Routed before launch so the reset endpoint answers 500 with an empty body.
        server.route("POST", "/sdk/password/reset", r -> GameServer.Response.text(500, "text/plain", ""));
        AppHarness app = launch();
        click(app, openLoginDialog(app), R.id.main_email_login);
        click(app, latest(), R.id.tv_forgot_pass);
        Dialog reset = latest();
        type(reset, R.id.yxd_edit_email, "lost@example.com");
        // No code is requested; a 6-digit code passes the local checks, so the request reaches the
        // failing endpoint and the network error toast appears.
        resetPassword(app, reset, "123456", "newpass2");
        assertEquals(app.activity.getString(R.string.yxd_net_error), toast());
    }

    @Test
    public void aGoogleLoginAfterAnEmailSavedWithoutPasswordKeepsTheSession() {
        AppHarness app = launch();
        // An email file with an address but no password must not stop a Google login.
        Map<String, String> info = new HashMap<>();
        info.put("loginEmail", "a@example.com");
        LocalUserStore.writeMap(app.activity, "/emailInfo.txt", info);
        click(app, openLoginDialog(app), R.id.main_google_login);
        assertLoggedIn(app);
        // After the Google login, AidStore holds "1" as loginType.
        assertEquals("1", AidStore.getString(app.activity, "loginType", ""));
    }

    @Test
    public void aGuestFileWithoutPasswordOrNameRegistersANewGuest() {
        AppHarness app = launch();
        // A guest file with only an account name and no password.
        Map<String, String> info = new HashMap<>();
        info.put("loginVisitor", "guest00000001");
        LocalUserStore.writeMap(app.activity, "/accountInfo.txt", info);
        loginAsVisitor(app);
        nextTap();
        app.bridge().switchAccount("", "");
        app.settle();
        // An empty guest file: with neither account nor password, the visitor button still ends in
        // a login.
        LocalUserStore.writeMap(app.activity, "/accountInfo.txt", new HashMap<>());
        click(app, latest(), R.id.main_visitor_login);
        assertLoggedIn(app);
    }

    @Test
    public void anUnknownSessionOpensTheLoginDialog() {
        AppHarness app = launch();
        // A token the server does not recognise is stored, so login tries it at /sdk/login/token
        // and falls back to the dialog.
        AidStore.putString(app.activity, "yxdtoken", "0123456789abcdef");
        openLoginDialog(app);
        assertTrue(requested(server, "/sdk/login/token"));
        // The page never gets login2Game: either no js call was made at all, or the last one is
        // something else.
        assertTrue(app.jsCalls().isEmpty() || !app.lastJsCall().contains("login2Game"));
    }

    @Test
    public void anEmptyAnswerToAThirdPartyLoginDropsTheSpinnerRetriesThenShowsLoginFail() {
        // The Google login endpoint answers 200 with an empty body.
        server.route("POST", "/sdk/login/google", r -> GameServer.Response.text(200, "application/json", ""));
        AppHarness app = launch();
        Dialog dialog = openLoginDialog(app);
        // Five failures in a row. After each one, the spinner in GameSdk's progressDialog must be
        // hidden. The fourth retry still reopens the dialog, and after the fifth the check moves
        // to the login_fail text.
        for (int failure = 1; failure <= 5; failure++) {
            click(app, dialog, R.id.main_google_login);
            LoadingDialog spinner = ReflectionHelpers.getField(GameSdk.getInstance(), "progressDialog");
            assertFalse(spinner.isShowing());
            nextTap();
            // Advancing the main looper clock by 1100 ms runs work that was posted with a delay up
            // to that long, so the retry can start before settling.
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            app.settle();
            if (failure < 5) {
                // the page's retry starts the login again, which shows the login dialog
                assertEquals(failure, (int) ReflectionHelpers.getField(app.activity, "loginRetryCount"));
                assertTrue(dialog.isShowing());
            }
        }
        // After the last failure, the latest dialog's tipContent holds the login_fail string.
        assertEquals(app.activity.getString(R.string.login_fail), text(latest(), R.id.tipContent));
    }
}
