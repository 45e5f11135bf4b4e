/*
 * Tracks the current user's account binding for each social platform and reports it to GameSdk as
 * JSON. refreshBindStatus is the entry point: for login type "7" it calls startBind, which
 * rebuilds the BindItem list from the enabled platforms and installs the bind listener. Then, if
 * the token changed, queryBindInfo loads the server's bind list on a worker thread, and the list
 * is merged into the items on the UI thread. bindPlatform either reports that a platform is
 * already bound or starts that platform's bind login. Platform names map to ids google 10,
 * facebook 12, twitter 13 and pgs 15.
 */
package app.login.bind;

import android.content.Context;
import android.text.TextUtils;

import com.mivivan.sdk.login.FacebookLogin;
import com.mivivan.sdk.login.GoogleLogin;
import com.mivivan.sdk.login.PlayGamesLogin;
import com.mivivan.sdk.login.LoginCallback;
import com.mivivan.sdk.login.LoginResultManager;
import com.mivivan.sdk.login.LoginNotifier;
import com.mivivan.sdk.login.TwitterLogin;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

import sdk.ListCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiUrls;
import app.api.LoginState;
import app.sdk2.GameSdk;
import app.storage.AidStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ExchangeRequest.ExchangeParams;

public class AccountBindManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static AccountBindManager instance;
    private final String tag = this.getClass().getSimpleName();

    /**
     * One entry per enabled platform, null until the first startBind. startBind rebuilds it,
     * refreshBindStatus merges server data into it and the bind listener marks successes.
     */
    List<BindItem> bindItems = null;
    
    /**
     * Token whose server bind list was last merged. It is set only when queryBindInfo yields a
     * non-null list, so after a failed query the next refresh rebuilds the items and queries
     * again.
     */
    private String lastToken;

    /**
     * Sends {data:{platId,nickName,email,isBind},code,msg} to GameSdk; a platform name outside the
     * four known ones leaves platId at 0.
     */
    private void notifyBindResult(String loginPlatform, String nickName, String email, String code, String msg) {
        try {
            int platId = 0;
            switch(loginPlatform) {
                case "google":
                    platId = 10;
                    break;
                case "facebook":
                    platId = 12;
                    break;
                case "twitter":
                    platId = 13;
                    break;
                case "pgs":
                    platId = 15;
                    break;
            }
            
            JSONObject result = new JSONObject();
            result.put("platId", platId);
            result.put("nickName", nickName);
            result.put("email", email);
            // isBind comes from code alone: "0" gives 1 and any other code gives 0, so the
            // already-bound report from bindPlatform, sent with code "-1", carries isBind 0.
            if (code.equals("0")) {
                result.put("isBind", 1);
            } else {
                result.put("isBind", 0);
            }
            
            JSONObject bindInfo = new JSONObject();
            bindInfo.put("data", result);
            bindInfo.put("code", code);
            bindInfo.put("msg", msg);
            
            SdkLogger.logInfo(tag, "backBindInfo obj:", bindInfo.toString());
            GameSdk.getInstance().notifyBindBack(bindInfo);
            
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AccountBindManager getInstance() {
        if (instance == null) {
            instance = new AccountBindManager();
        }
        return instance;
    }

    /**
     * A null list is sent as an empty "list" array rather than being left out; each item is
     * rendered by BindItem.toJson.
     */
    private void notifyBindList(List<BindItem> bindItemList) {
        try {
            JSONObject result = new JSONObject();
            JSONArray listArray = new JSONArray();
            if(bindItemList != null) {
                for (int i = 0; i < bindItemList.size(); i++) {
                    listArray.put(bindItemList.get(i).toJson());
                }
            }
            result.put("list", listArray);
            SdkLogger.logInfo(tag, "backBindList obj:", result.toString());
            GameSdk.getInstance().notifyGetBindList(result);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Calls back with null right away when the account file is missing or loginVisitor is empty or
     * "null". If the file does not parse or has no loginVisitor, the query is still sent with an
     * empty account. The callback never fires when the response lacks "status"/"data"; it gets null
     * when the response fails to parse.
     */
    private void queryBindInfo(final Context ctx, final ListCallback callback) {
        String accountStr = LocalUserStore.readFile(ctx, "/accountInfo.txt");
        if(accountStr == null) {
            callback.onListLoaded(null);
            return;
        }
        String account = "";
        try {
            JSONObject json = new JSONObject(accountStr);
            if (json.has("loginVisitor")) {
                account = json.getString("loginVisitor");
                if(TextUtils.isEmpty(account) || "null".equals(account)) {
                    callback.onListLoaded(null);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        ExchangeParams params = new ExchangeParams();
        params.put("account", account);
        params.put("platform", "android");
        
        // The HTTP call runs on the SDK executor; parsing and the callback are moved to the UI
        // thread.
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpPostClient.postWithRetry(ApiUrls.bindListUrl(), params, 2);
                SdkLogger.logInfo(tag, "queryBindInfo result:", result);
                if(!TextUtils.isEmpty(result) && result.contains("status") && result.contains("data")){
                    GameSdk.getInstance().executeOnUi(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(result);
                                JSONArray guestList = null;
                                // A status other than 0 passes null to the callback; a missing
                                // data or guest_list throws and also ends in null.
                                if (json.optInt("status") == 0) {
                                    guestList = json.getJSONObject("data").getJSONArray("guest_list");
                                }
                                callback.onListLoaded(guestList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onListLoaded(null);
                            }
                        }
                    });
                }
            }
        });
    }
    
    public void refreshBindStatus(Context ctx) {
        String loginType = LocalUserStore.getLoginType(ctx, "loginType");
        // Only login type "7" has bind state; any other type reports a null list, which is sent as
        // an empty array.
        if(loginType.equals("7")) {
            String token = AidStore.getString(ctx, "yxdtoken", "");
            // startBind runs first, so bindItems is non-null and matches the current token before
            // the merge below reads it.
            startBind(ctx, token);
            // A token equal to the one from the last successful merge reuses the cached items
            // without a request; for example, a second refresh with the same token goes straight
            // to notifyBindList.
            if (!token.equals(lastToken)) {
                queryBindInfo(ctx, new ListCallback(){
                    @Override
                    public void onListLoaded(JSONArray listArray) {
                        if(listArray != null) {
                            // Recorded before the merge, so the token counts as loaded even if a
                            // later entry throws.
                            lastToken = token;
                            try {
                                for (int i = 0; i < listArray.length(); i++) {
                                    JSONObject entry = listArray.getJSONObject(i);
                                    // optInt gives 0 for a missing field, while getString throws
                                    // when nick_name or email is absent. Example: an entry with
                                    // plat_id 12, is_bind 1 and nick_name "A" updates the item
                                    // with platId 12; entries whose plat_id matches no item are
                                    // ignored.
                                    int platId = entry.optInt("plat_id");
                                    int isBind = entry.optInt("is_bind");
                                    String nickName = entry.getString("nick_name");
                                    String email = entry.getString("email");
                                    for(int j = 0; j < bindItems.size(); j++) {
                                        BindItem item = bindItems.get(j);
                                        if(item.platId == platId) {
                                            item.nickName = nickName;
                                            item.isBind = isBind;
                                            item.email = email;
                                            break;
                                        }
                                    }
                                }
                            } catch (JSONException ex) {
                                throw new RuntimeException(ex);
                            }
                            notifyBindList(bindItems);
                        } else {
                            notifyBindList(null);
                        }
                    }
                });
            } else {
                notifyBindList(bindItems);
            }
        } else {
            notifyBindList(null);
        }
    }

    /**
     * Ids follow LoginState flags in fixed order: googleLoginSwitch 10, facebookLoginSwitch 12,
     * twitterLoginSwitch 13. Id 15 is never added here.
     */
    public List<Integer> getSupportedPlatforms() {
        List<Integer> list = new ArrayList<>();
        if(LoginState.googleLoginSwitch.equals("1")) {
            list.add(10);
        }
        if(LoginState.facebookLoginSwitch.equals("1")) {
            list.add(12);
        }
        if(LoginState.twitterLoginSwitch.equals("1")) {
            list.add(13);
        }
        return list;
    }

    /**
     * Rebuilds the items only when there are none or the token differs from lastToken, so calling
     * again with the same token keeps the merged server data. Every call installs a new bind
     * listener.
     */
    public void startBind(Context context, String token) {
        if(bindItems == null || !token.equals(lastToken)) {
            bindItems = new ArrayList<>();
            List<Integer> list = getSupportedPlatforms();
            for(Integer platId : list) {
                BindItem item = new BindItem();
                item.platId = platId;
                // New items start unbound, with an empty nick name and a null email.
                item.isBind = 0;
                item.nickName = "";
                bindItems.add(item);
            }
        }

        // Replaces any earlier LoginResultManager bind listener, so later bind results are reported
        // here.
        LoginResultManager.getInstance().setBindListener(new LoginCallback() {

            @Override
            public void onLoginError(String code, String message) {
                // Login errors are passed on unchanged through LoginNotifier.
                LoginNotifier.notifyLoginError(this, code, message);
            }

            @Override
            public void onBindFailure(String loginPlatform, String nickName, String email, String code, String msg) {
                SdkLogger.logInfo(tag, loginPlatform + "绑定失败");
                notifyBindResult(loginPlatform, nickName, email, code, msg);
            }

            @Override
            public void onLoginSuccess(String loginPlatform) {

            }

            @Override
            public void onBindSuccess(String loginPlatform, String nickName, String email) {
                SdkLogger.logInfo(tag, loginPlatform + "绑定成功");
                int platId = 0;
                // Same name-to-id mapping as notifyBindResult; an unknown name gives 0 and matches
                // no item.
                switch(loginPlatform) {
                    case "google":
                        platId = 10;
                        break;
                    case "facebook":
                        platId = 12;
                        break;
                    case "twitter":
                        platId = 13;
                        break;
                    case "pgs":
                        platId = 15;
                        break;
                }
                // Marks only the first item with that id. "pgs" (15) never gets an item from
                // getSupportedPlatforms, so for it only the result below is sent.
                Iterator<BindItem> iter = bindItems.iterator();
                while(iter.hasNext()) {
                    BindItem item = iter.next();
                    if(item.platId == platId) {
                        item.isBind = 1;
                        item.nickName = nickName;
                        item.email = email;
                        break;
                    }
                }
                // Success is always reported with code "0" and an empty message, which
                // notifyBindResult turns into isBind 1.
                notifyBindResult(loginPlatform, nickName, email, "0", "");
            }
        });
    }

    /**
     * Starts binding the given platform id unless the items show it is already bound; ids other
     * than 10, 12, 13 and 15 start nothing.
     */
    public void bindPlatform(Context context, int platId) {
        // Already bound: report it instead of starting a new login.
        if (bindItems != null) {
            Iterator<BindItem> iter = bindItems.iterator();
            while(iter.hasNext()) {
                BindItem item = iter.next();
                if(item.platId == platId && item.isBind == 1) {
                    String platform = null;
                    switch (platId) {
                        case 10:
                            platform = "google";
                            break;
                        case 12:
                            platform = "facebook";
                            break;
                        case 13:
                            platform = "twitter";
                            break;
                        case 15:
                            platform = "pgs";
                            break;
                    }
                    // Reports the stored nick name and email with code "-1" and the localized
                    // already-bound message, and skips the login.
                    notifyBindResult(platform, item.nickName, item.email, "-1", ResourceUtils.getString(context, "yxd_bind_account_already"));
                    return;
                }
            }
        }
        switch (platId) {
            case 10:
                GoogleLogin.getInstance().loginToBind();
                break;
            case 15:
                // Id 15 uses Play Games sign-in with false passed in, unlike the loginToBind calls
                // used for the other platforms.
                PlayGamesLogin.getInstance().loginWithGoogleCode(false);
                break;
            case 12:
                FacebookLogin.getInstance().loginToBind();
                break;
            case 13:
                TwitterLogin.getInstance().loginToBind();
                break;
        }
    }
}
