/*
 * Keeps small files in the app's private files directory, and on top of them a list of saved email
 * accounts stored as one JSON array. Each change to the list reads the whole file, edits the list
 * in memory and writes the whole array back, so the newest login stays at index 0. Read and write
 * errors are printed and swallowed: reads give null or an empty list, and writes leave the caller
 * unaware. The last login type comes from AidStore rather than from these files and is mapped to a
 * platform name.
 */
package com.mivivan.sdk.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ExchangeRequest.AccountItem;
import app.storage.AidStore;

/**
 * 本地账号文件（应用私有目录下的 JSON 文件）与登录方式
 */
public class LocalUserStore {

    /**
     * The leading slash still lands inside the files directory, because File(parent, child) joins
     * the two parts.
     */
    private static final String usersFile = "/localUsers.txt";

    private static File getFile(Context context, String path) {
        return new File(context.getFilesDir(), path);
    }

    /**
     * 文件不存在或读取失败时返回 null
     */
    public static String readFile(Context context, String path) {
        File file = getFile(context, path);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file's length at open time.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // A read may return fewer bytes than asked, so the loop keeps reading; it stops
                // early at end of stream, and only the bytes actually read are decoded.
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeFile(Context context, String path, String content) {
        // Opening the stream this way replaces any old contents of the file.
        try (FileOutputStream out = new FileOutputStream(getFile(context, path))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeMap(Context context, String path, Map<String, String> map) {
        writeFile(context, path, new JSONObject(map).toString());
    }

    public static void writeObjectMap(Context context, String path, Map<String, Object> map) {
        writeFile(context, path, new JSONObject(map).toString());
    }

    public static void deleteFile(Context context, String path) {
        getFile(context, path).delete();
    }

    /**
     * 登录方式代码（0 邮箱，1 Google，2 Facebook，3 Twitter，5 PGS，7 游客），未登录过为空串
     */
    public static String getLoginType(Context context, String key) {
        // An empty string here means no login has been stored yet.
        return AidStore.getString(context, key, "");
    }

    public static String getLoginPlatform(Context context) {
        // Any code other than 1, 2, 3 or 5 falls to "yxd", including "0", "7" and the empty
        // string.
        switch (getLoginType(context, "loginType")) {
            case "1":
                return "google";
            case "2":
                return "facebook";
            case "3":
                return "twitter";
            case "5":
                return "pgs";
            default:
                return "yxd";
        }
    }

    /**
     * 最近登录的账号排在最前
     */
    public static List<AccountItem> getAllLocalUsers(Context context) {
        List<AccountItem> users = new ArrayList<>();
        String data = readFile(context, usersFile);
        if (data == null) {
            return users;
        }
        try {
            // Text that is not a JSON array throws at once and yields an empty list; optString
            // gives "" for a missing field.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject user = array.getJSONObject(i);
                users.add(new AccountItem(user.optString("email"), user.optString("password")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    private static void saveLocalUsers(Context context, List<AccountItem> users) {
        JSONArray array = new JSONArray();
        try {
            for (AccountItem user : users) {
                array.put(new JSONObject().put("email", user.email).put("password", user.password));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeFile(context, usersFile, array.toString());
    }

    public static void addLocalUser(Context context, String account, String password) {
        List<AccountItem> users = getAllLocalUsers(context);
        // Dropping any entry with the same email first keeps accounts unique, so [b, a] plus a
        // becomes [a, b].
        removeFrom(users, account);
        users.add(0, new AccountItem(account, password));
        saveLocalUsers(context, users);
    }

    public static void removeLocalUser(Context context, String account) {
        List<AccountItem> users = getAllLocalUsers(context);
        removeFrom(users, account);
        saveLocalUsers(context, users);
    }

    private static void removeFrom(List<AccountItem> users, String account) {
        // Walking backwards lets remove(i) delete every match without skipping the element that
        // shifts into slot i.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).email.equals(account)) {
                users.remove(i);
            }
        }
    }
}
