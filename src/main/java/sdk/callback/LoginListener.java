package sdk.callback;

import com.elvolio.core.model.ResponseDataLoginVerify;

/**
 * Login verify passed on the SDK server.
 */
public interface LoginListener {
    void onLoginChannelSuccess(ResponseDataLoginVerify data);
}
