/*
 * Signs a player in with Google through Credential Manager and passes the resulting ID token to
 * LoginResultManager, either to log in or to bind. login and loginToBind set the static
 * bindToVisitor flag and call requestCredential, which builds a Sign in with Google request from
 * the context and client id stored by init. The result arrives through a callback on
 * GameSdk.executor and goes to handleCredentialResponse. That method pulls out the token, email,
 * display name and the token's sub claim, then calls exchangeAccount, which reads the flag to pick
 * the bind or the login call. googleLogout reuses the CredentialManager that requestCredential
 * last created.
 */
package com.mivivan.sdk.login;

import android.content.Context;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import app.api.ApiUrls;
import app.sdk2.GameSdk;

import org.json.JSONObject;

/**
 * Singleton around Credential Manager's Sign in with Google. init must run first to supply the
 * context and client id. The flag set by login or loginToBind picks how the ID token is
 * used.
 */
public class GoogleLogin {
    private static final String TAG = "GoogleLogin";
    private static GoogleLogin instance = null;
    private static boolean inProgress;

    /**
     * Static and replaced on every requestCredential call; it stays null until the first one.
     */
    private static CredentialManager credentialManager;

    private Context context = null;

    private String oauthClientId;

    /**
     * Read when the credential result arrives, not when it is requested, so the most recent login
     * or loginToBind call decides how a pending result is used.
     */
    private static boolean bindToVisitor = false;


    private GoogleLogin() {
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances.
     */
    public static synchronized GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    /**
     * Runs if the logout request's cancellation signal is cancelled; it resets inProgress and
     * logs.
     */
    private static void onLogoutCancelled() {
        if (inProgress) {
            inProgress = false;
        }

        SdkLogger.logInfo(TAG,"googleLoginOut OnCancel  取消");
    }

    private static void onPrepareCancelled() {
        if (inProgress) {
            inProgress = false;
        }
        SdkLogger.logInfo(TAG, "Preparing credentials with Google was cancelled.");
    }

    private void logCredentialError(@NonNull GetCredentialException ex) {

        SdkLogger.logInfo(TAG, "Error getting (or preparing) credential: " + ex);

    }


    /**
     * The bind flow binds the Google account through bindThirdPartyAccount. The login flow posts
     * token, uid, email and user_name to the Google login URL.
     */
    private  void exchangeAccount( String googleUid,String googleEmail,String googleUserName,String idToken){

        if(bindToVisitor){
            LoginResultManager.getInstance().bindThirdPartyAccount("google",googleUid,idToken,"",googleEmail,googleUserName);

        }else {
            // The login path sends the four values under fixed keys to the Google login URL, with
            // provider name google.
            ExchangeRequest.ExchangeParams params = new ExchangeRequest.ExchangeParams();

            params.put("token",idToken);
            params.put("uid", googleUid);
            params.put("email", googleEmail);
            params.put("user_name", googleUserName);

            // The token is left out of the log
            JSONObject logData = new JSONObject(params);
            logData.remove("token");
            SdkLogger.logInfo(TAG,"google login googleExchangeAccount data:" + logData);
            LoginResultManager.getInstance().verifyThirdPartyAuth(this.context, ApiUrls.googleLoginUrl(), params, "google", "1");


        }

    }


    /**
     * Clears the stored credential state on the SDK executor. Results are only logged, on its
     * background thread.
     */
    public void googleLogout(){
        SdkLogger.logInfo(TAG,"googleLoginOut credentialManager  " + credentialManager);

        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();

        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(GoogleLogin::onLogoutCancelled);

        // If no sign-in has been requested yet, there is no manager and logout does nothing.
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(
                    clearRequest,
                    cancellationSignal,
                    GameSdk.executor,
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onError(@NonNull ClearCredentialException e) {
                            // Errors go to both the Android log and SdkLogger; nothing is reported
                            // back to the caller.
                            Log.e("GoogleLog","注销出错" + e);
                            SdkLogger.logInfo(TAG,"googleLoginOut onError  登出出错");
                        }

                        @Override
                        public void onResult(Void aVoid) {
                            SdkLogger.logInfo(TAG,"googleLoginOut onResult  登出成功");
                        }
                    });
        }

    }

    public void login() {
        SdkLogger.logInfo(TAG, "SDK_Google_Login googleOAuthClientId googleOAuthClientId  " + this.oauthClientId);
        // The flag is reset so that a previous loginToBind does not turn this login into a bind.
        bindToVisitor = false;
        requestCredential();

    }

    public void loginToBind() {
        bindToVisitor = true;
        requestCredential();
    }

    public void handleCredentialResponse(GetCredentialResponse response) {
        // Only a CustomCredential of the Google ID token type goes on to exchangeAccount; every
        // other credential type ends in this method.
        Credential credential = response.getCredential();
        // Covers both Passkeys and Sign In With Google.
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            PasswordCredential passwordCredential = (PasswordCredential) credential;
            String username = passwordCredential.getId();
            String password = passwordCredential.getPassword();
        } else if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());


                String idToken = googleIdTokenCredential.getIdToken();
                // The credential's getId value is passed on as the email.
                String googleEmail = googleIdTokenCredential.getId();
                String googleUserName = googleIdTokenCredential.getDisplayName();


                // Only whether a token is present is logged, masked as ***, never its value.
                SdkLogger.logInfo(TAG,"idToken："+(TextUtils.isEmpty(idToken) ? "" : "***"));

                // Stays empty unless the payload yields a sub claim; exchangeAccount is still
                // called with an empty uid.
                String googleUid = "";

                if(!TextUtils.isEmpty(idToken)){
                    try {
                        // The ID token is split at its dots; for example, "aaa.bbb.ccc" gives
                        // parts[1] = "bbb", the Base64url-encoded claims JSON.
                        String[] parts = idToken.split("\\.");

                        // At least two parts are needed to reach the payload; a token without a
                        // dot leaves googleUid empty.
                        if (parts.length >= 2) {

                            //获取token中间那部分包含用户信息的内容
                            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP);

                            String json = new String(payload);

                            JSONObject jsonObject = new JSONObject(json);

                            // optString returns an empty string when sub is absent, so googleUid
                            // is never null.
                            googleUid = jsonObject.optString("sub", "");

                            SdkLogger.logInfo(TAG,"googleUid:"+googleUid);

                        }
                    } catch (Exception e) {
                        // Bad Base64 or JSON is only printed, and the exchange below proceeds with
                        // the empty uid.
                        e.printStackTrace();
                    }
                }

                exchangeAccount(googleUid,googleEmail,googleUserName,idToken);
            } else {
                Log.e("GoogleLog", "Unexpected type of credential");
            }
        } else {
            Log.e("GoogleLog", "Unexpected type of credential");
        }
    }

    public void init(Context context) {
        this.context = context;
        // The client id is read through AppHelper.getMetaData under the key googleOAuthClientId; a
        // value that is not a String makes the cast throw ClassCastException.
        this.oauthClientId = (String) AppHelper.getMetaData(context, "googleOAuthClientId");
        SdkLogger.logInfo(TAG, "SDK_Google_Login googleLoginInit googleOAuthClientId:" + this.oauthClientId);
    }


    /**
     * Results arrive on a background thread of the SDK executor, so handleCredentialResponse and
     * exchangeAccount run off the main thread. Errors are only logged and the caller is not notified.
     */
    void requestCredential() {
        SdkLogger.logInfo(TAG, "loginFilterByAuthorized  ");

        // A new manager is created for each request and kept in the static field that googleLogout
        // uses.
        credentialManager = CredentialManager.Companion.create(this.context);

        GetSignInWithGoogleOption googleOption = new GetSignInWithGoogleOption.Builder(this.oauthClientId)
                .build();

        // The request offers only the Sign in with Google option, built for the client id stored
        // by init.
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleOption)
                .build();

        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(GoogleLogin::onPrepareCancelled);

        credentialManager.getCredentialAsync(
                this.context,
                request,
                cancellationSignal,
                GameSdk.executor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onError(GetCredentialException e) {
                        SdkLogger.logInfo(TAG, "谷歌授权失败，内容error="+"  " + e);
                        // Errors stop here: they are logged twice, and no caller callback or flag
                        // reset follows.
                        logCredentialError(e);
                    }

                    @Override
                    public void onResult(GetCredentialResponse getCredentialResponse) {
                        SdkLogger.logInfo(TAG, "谷歌授权成功");
                        handleCredentialResponse(getCredentialResponse);
                    }
                });
    }


}
