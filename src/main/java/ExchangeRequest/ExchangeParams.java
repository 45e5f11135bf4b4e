package ExchangeRequest;

import java.util.TreeMap;

import app.api.LoginState;

/**
 * Parameters of one SDK server request, sorted by key. The constructor adds the fields every
 * request carries.
 */
public class ExchangeParams extends TreeMap<String, String> {

    public ExchangeParams() {
        put("app_id", LoginState.appParams.get("app_id"));
        put("platform", "android");
        put("sdk_language", LoginState.initConfig.get("sdk_language"));
        put("time", String.valueOf(System.currentTimeMillis()));
    }

    public TreeMap<String, String> toParams() {
        return this;
    }

    public TreeMap<String, String> getParams() {
        return this;
    }

    /** The same parameters, under the builder name some callers use. */
    public static class Builder extends ExchangeParams {
    }
}
