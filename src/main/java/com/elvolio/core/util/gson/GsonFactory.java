package com.elvolio.core.util.gson;

import com.google.gson.Gson;

/**
 * The one Gson the requests and responses share.
 */
public class GsonFactory {
    private static final Gson gson = new Gson();

    public static Gson getSingletonGson() {
        return gson;
    }
}
