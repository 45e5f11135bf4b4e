/*
 * Runs Twitter login for the SDK and hands the session to LoginResultManager, to bind it or to
 * verify it with the server. init reads twitterKey and twitterSecret from app meta-data, starts
 * the Twitter SDK in debug mode when the GameSdk config asks for it, and adds a lifecycle listener
 * that routes activity results into handleActivityResult. login and loginToBind set the static
 * bindToVisitor flag and then call authorize. Its success path passes the token, secret and user
 * name to exchangeTwitterAccount. A failure reports code 300017.
 */
package com.mivivan.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import app.api.ApiUrls;

import org.json.JSONObject;

import app.sdk2.GameSdk;

import ExchangeRequest.ExchangeParams;

import sdk.ActivityLifecycle;
import sdk.LifecycleDispatcher;

public class TwitterLogin {
    private static final String TAG = "TwitterLogin";
    private static TwitterLogin instance;
    private Context context = null;
    /**
     * Static and read only when authorization succeeds, so a later login call before then changes
     * how the earlier result is handled.
     */
    private static boolean bindToVisitor = false;

    /**
     * volatile lets the double-checked locking in getAuthClient publish a fully built client to
     * other threads.
     */
    volatile TwitterAuthClient authClient;

    /**
     * One client is made lazily and reused, so handleActivityResult reaches the same client that
     * began authorize and checks its request code.
     */
    TwitterAuthClient getAuthClient() {
        // Double check locking pattern
        if (authClient == null) { // Check for the first time

            synchronized (TwitterLogin.class) {

                if (authClient == null) { // if there is no instance available... create new one

                    authClient = new TwitterAuthClient();

                }
            }
        }

        return authClient;
    }

    private TwitterLogin() {
    }

    public static synchronized TwitterLogin getInstance() {
        if (instance == null) {
            instance = new TwitterLogin();
        }
        return instance;
    }

    /**
     * Must run before login or loginToBind: it sets up the Twitter SDK and stores the context that
     * authorize casts to Activity.
     */
    public void init(Context context) {
        this.context = context;

        //初始化twitter
        String twitterKey = (String) AppHelper.getMetaData(context, "twitterKey");
        String twitterSecret = (String) AppHelper.getMetaData(context, "twitterSecret");
        SdkLogger.logInfo(TAG, "initTwitter twitterKey：", twitterKey, " ; twitterSecret:***");

        boolean debug = GameSdk.getInstance().getConfig().isDebug();
        Twitter.initialize(new TwitterConfig.Builder(context)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(twitterKey, twitterSecret))
                .debug(debug)
                .build());

        GameSdk.getInstance().addListener(new ActivityLifecycle() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handleActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onPause() {
                LifecycleDispatcher.dispatchPause(this);
            }

            @Override
            public void onResume() {
                LifecycleDispatcher.dispatchResume(this);
            }

            @Override
            public void onStart() {
                LifecycleDispatcher.dispatchStart(this);
            }

            @Override
            public void onStop() {
                LifecycleDispatcher.dispatchStop(this);
            }
        });
    }

    public void login() {
        SdkLogger.logInfo(TAG, "login");
        bindToVisitor = false;
        authorize();

    }

    public void loginToBind() {
        bindToVisitor = true;
        authorize();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLogger.logInfo("Twitter login onActivityResult requestCode : SDKGlobal.Google_SIGN_IN requestCode=" + requestCode);
        // Results with other request codes are ignored, so other flows' activity results don't
        // reach the Twitter client.
        if (requestCode == getAuthClient().getRequestCode()) {
            getAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Bind mode sends platform "twitter", an empty user id and email, the token, the secret and
     * the user name. Otherwise only the token and secret go to the Twitter login URL with the
     * value "3", and the user name is not sent.
     */
    private void exchangeTwitterAccount(String authToken, String authTokenSecret, String userName) {
        SdkLogger.logInfo(TAG, "Twitter login [googleExchangeAccount]");
        if (bindToVisitor){
            LoginResultManager.getInstance().bindThirdPartyAccount("twitter", "", authToken, authTokenSecret, "", userName);
        }else{
            ExchangeParams params = new ExchangeParams();
            params.put("auth_token", authToken);
            params.put("auth_token_secret", authTokenSecret);

            // names() lists just the keys, so the logged line holds "auth_token" and
            // "auth_token_secret" but not their values.
            JSONObject logData = new JSONObject(params);
            SdkLogger.logInfo(TAG, "Twitter login ExchangeAccount data:" + logData.names());
            LoginResultManager.getInstance().verifyThirdPartyAuth(context, ApiUrls.twitterLoginUrl(), params, "twitter", "3");

        }

    }

    private void authorize() {
        // Opens Twitter authorization from the stored Activity. The result returns through
        // onActivityResult to handleActivityResult, which lets the client call success or failure.
        getAuthClient().authorize((Activity) context, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                TwitterAuthToken authToken = session.getAuthToken();

                // Both ids are only logged. Only the token, secret and user name go on to
                // exchangeTwitterAccount.
                long twitterUserId = session.getId();
                long loginUserId = session.getUserId();
                String authTokenValue = authToken.token;
                String authTokenSecretValue = authToken.secret;
                String twitterUserName = session.getUserName();
                SdkLogger.logInfo(TAG, "SDK_Twitter_Login googleOAuthClientId success");
                SdkLogger.logInfo(TAG, "authToken:***");
                SdkLogger.logInfo(TAG, "id:" + twitterUserId);
                SdkLogger.logInfo(TAG, "userId:" + loginUserId);
                SdkLogger.logInfo(TAG, "token:***");
                SdkLogger.logInfo(TAG, "secret:***");
                SdkLogger.logInfo(TAG, "userName:" + twitterUserName);

                exchangeTwitterAccount(authTokenValue, authTokenSecretValue, twitterUserName);

            }

            @Override
            public void failure(TwitterException exception) {
                SdkLogger.logInfo(TAG, "e:" + exception.getMessage());
                LoginResultManager.getInstance().notifyLoginError("300017", "授权失败");
            }
        });
    }

}
