/*
 * Holds one platform's bind state and renders it as JSON for the bind list sent to GameSdk.
 */
package app.login.bind;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindItem {
    public int platId;
    public int isBind;
    public String nickName;
    public String email;

    public JSONObject toJson(){
        // An empty or null nick name falls back to email; org.json leaves out a key whose value is
        // null.
        String nick = !TextUtils.isEmpty(nickName) ? nickName : email;
        try {
            JSONObject json = new JSONObject();
            json.put("platId", platId);
            json.put("nickName", nick);
            json.put("isBind", isBind);
            return json;
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }
}
