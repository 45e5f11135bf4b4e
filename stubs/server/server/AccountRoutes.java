// Stand-in for the game's server, its account endpoints (see GameServer). Accounts (guest, email,
// Google, Facebook, Twitter), sessions (the yxdtoken), security codes, human-check challenges and
// bindings are kept in memory. The SDK answers are {"status", "message", "data"}; status 0 is done.
// Refusals: 40001 unknown or expired session, 40002 unknown account, 40003 wrong password, 40004
// email taken, 40005 wrong security code, 40006 bad field, 40007 bad third-party token, 40008
// identity linked to another account, 40009 no such notice, 40010 human check failed, 50049 the
// guest account is gone (the app asks whether to create one), 20008 a human check is needed first
// (after a failed attempt on the account, and on the first login of a guest account made to replace
// a lost one). The login verify (/login-server/login/<package_id>) checks the SDK session and hands
// out the game's uid and token.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountRoutes {
    static final int OK = 0;
    static final int NO_SESSION = 40001;
    static final int NO_ACCOUNT = 40002;
    static final int WRONG_PASSWORD = 40003;
    static final int EMAIL_TAKEN = 40004;
    static final int WRONG_CODE = 40005;
    static final int BAD_FIELD = 40006;
    static final int BAD_TOKEN = 40007;
    static final int LINKED_ELSEWHERE = 40008;
    static final int NO_NOTICE = 40009;
    static final int CHECK_FAILED = 40010;
    static final int HUMAN_CHECK = 20008;
    static final int CREATE_ACCOUNT = 50049;
    private static final long SESSION_MS = 30L * 24 * 60 * 60 * 1000;
    private static final String MANIFEST = "src/main/AndroidManifest.xml";

    /** The game's areas, each {area_code, area_name, login_url, cp_package_id}; more than one asks a new player to choose. */
    private static final List<Map<String, String>> areas = new ArrayList<>();
    /** The pay modes that the login data offers (zfmode), comma-separated; empty offers none. */
    private static String payModes = "";

    static final class Account {
        final String userId;
        final String kind;       // guest, email, google, facebook, twitter
        final String login;      // guest account name, email, or the platform's user id
        final long created = System.currentTimeMillis() / 1000;
        String password = "";
        String email = "";
        String nickName = "";
        String lastArea;
        boolean fresh = true;
        boolean needsCheck;
        /** platform id (10 google, 12 facebook, 13 twitter, 15 pgs) -> {nick_name, email} */
        final Map<Integer, String[]> binds = new LinkedHashMap<>();

        Account(String userId, String kind, String login) {
            this.userId = userId;
            this.kind = kind;
            this.login = login;
        }
    }

    /** kind + ":" + login (also "google:<sub>" etc. for bound identities) -> account */
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> sessions = new HashMap<>();
    /** email -> {scene, code} */
    private static final Map<String, String[]> codes = new HashMap<>();
    /** challenge id -> {action, account key} */
    private static final Map<String, String[]> challenges = new HashMap<>();
    /** clearance token -> account key */
    private static final Map<String, String> clearances = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int serial;

    private AccountRoutes() {
    }

    /**
     * Starts afresh, with the start's settings (system properties): server.payModes, the pay modes
     * that the login data offers (none by default), and server.areas, how many game areas there are
     * (one by default; area n has the package id package_id + n - 1).
     */
    public static void install(GameServer server) {
        synchronized (AccountRoutes.class) {
            accounts.clear();
            sessions.clear();
            codes.clear();
            challenges.clear();
            clearances.clear();
            serial = 0;
            payModes = System.getProperty("server.payModes", "");
            areas.clear();
            int packageId = Integer.parseInt(server.settings.getProperty("package_id"));
            for (int n = 1; n <= Integer.parseInt(System.getProperty("server.areas", "1")); n++) {
                Map<String, String> area = new LinkedHashMap<>();
                area.put("area_code", String.valueOf(n));
                area.put("area_name", "Area " + n);
                area.put("login_url", server.coreUrl);
                area.put("cp_package_id", String.valueOf(packageId + n - 1));
                areas.add(area);
            }
        }
        server.route("POST", "/sdk/login/token", r -> quickLogin(r.params));
        server.route("POST", "/sdk/login/email", r -> emailLogin(r.params));
        server.route("POST", "/sdk/login/visitor", r -> visitorLogin(r.params));
        server.route("POST", "/sdk/login/google", r -> thirdPartyLogin("google", r.params));
        server.route("POST", "/sdk/login/facebook", r -> thirdPartyLogin("facebook", r.params));
        server.route("POST", "/sdk/login/twitter", r -> thirdPartyLogin("twitter", r.params));
        server.route("POST", "/sdk/register/visitor", r -> visitorRegister(r.params));
        server.route("POST", "/sdk/register/email", r -> emailRegister(r.params));
        server.route("POST", "/sdk/code/send", r -> sendCode(r.params));
        server.route("POST", "/sdk/password/reset", r -> resetPassword(r.params));
        server.route("POST", "/sdk/human/check", r -> humanCheck(r.params));
        server.route("POST", "/sdk/bind", r -> bind(r.params));
        server.route("POST", "/sdk/bind/list", r -> bindList(r.params));
        server.route("POST", "/sdk/user/delete", r -> deleteUser(r.params));
        server.route("POST", "/sdk/customer/info", r -> customerInfo());
        server.route("POST", "/sdk/notice", r -> notice(r.params));
        server.route("POST", "/login-server/login/*", r -> loginVerify(r));
    }

    /** The security code last mailed to an email address (the player's mailbox), or null. */
    public static synchronized String mailedCode(String email) {
        String[] code = codes.get(email);
        return code == null ? null : code[1];
    }

    /** The user id of a live SDK session, or null. */
    public static synchronized String userIdOf(String yxdtoken) {
        Account account = yxdtoken == null ? null : sessions.get(yxdtoken);
        return account == null ? null : account.userId;
    }

    private static GameServer.Response answer(int status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return GameServer.Response.json(o);
    }

    private static GameServer.Response refuse(int status, String message) {
        return answer(status, message, null);
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    private static Account create(String kind, String login) {
        Account a = new Account(String.valueOf(10000000 + (++serial)), kind, login);
        accounts.put(kind + ":" + login, a);
        return a;
    }

    /** A new session for the account: the session data the app keeps. */
    private static GameServer.Response session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return answer(OK, "Login successful", sessionData(a, token));
    }

    private static JsonObject sessionData(Account a, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("yxdtoken", token);
        d.addProperty("expire_in", System.currentTimeMillis() + SESSION_MS);
        d.addProperty("user_id", a.userId);
        d.addProperty("nick_name", a.nickName);
        d.addProperty("email", a.email);
        d.addProperty("new_user", a.fresh ? "1" : "0");
        d.addProperty("created_time", a.created * 1000);
        boolean choose = areas.size() > 1 && a.lastArea == null;
        d.addProperty("area_switch", choose ? 1 : 0);
        d.addProperty("last_area_code", a.lastArea == null ? "" : a.lastArea);
        JsonArray list = new JsonArray();
        for (Map<String, String> area : areas) {
            JsonObject o = new JsonObject();
            area.forEach(o::addProperty);
            list.add(o);
        }
        d.add("area_list", list);
        if (!payModes.isEmpty()) {
            d.addProperty("zfmode", payModes);
        }
        a.fresh = false;
        return d;
    }

    /** 20008 with a new challenge for the action, unless a valid clearance for the account comes along. */
    private static GameServer.Response checkHuman(String key, String action, String clearance) {
        if (!clearance.isEmpty() && key.equals(clearances.remove(clearance))) {
            return null;
        }
        String id = UUID.randomUUID().toString();
        challenges.put(id, new String[]{action, key});
        JsonObject d = new JsonObject();
        d.addProperty("challenge_id", id);
        return answer(HUMAN_CHECK, "Please verify that you are human", d);
    }

    private static synchronized GameServer.Response quickLogin(Map<String, String> p) {
        Account a = sessions.get(param(p, "yxdtoken"));
        if (a == null) {
            return refuse(NO_SESSION, "Your session has expired, please log in again");
        }
        return answer(OK, "Login successful", sessionData(a, param(p, "yxdtoken")));
    }

    private static synchronized GameServer.Response emailLogin(Map<String, String> p) {
        Account a = accounts.get("email:" + param(p, "email"));
        if (a == null) {
            return refuse(NO_ACCOUNT, "This email is not registered");
        }
        if (!a.password.equals(param(p, "password"))) {
            return refuse(WRONG_PASSWORD, "Wrong email or password");
        }
        return session(a);
    }

    private static synchronized GameServer.Response visitorLogin(Map<String, String> p) {
        String key = "guest:" + param(p, "account");
        Account a = accounts.get(key);
        if (a == null) {
            return refuse(CREATE_ACCOUNT, "This guest account no longer exists. Create a new guest account?");
        }
        if (!a.password.equals(param(p, "password"))) {
            a.needsCheck = true;
            return refuse(WRONG_PASSWORD, "Wrong account or password");
        }
        if (a.needsCheck) {
            GameServer.Response check = checkHuman(key, "visitor_login", param(p, "clearance_token"));
            if (check != null) {
                return check;
            }
            a.needsCheck = false;
        }
        return session(a);
    }

    private static synchronized GameServer.Response visitorRegister(Map<String, String> p) {
        String name;
        do {
            name = "guest" + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey("guest:" + name));
        Account a = create("guest", name);
        a.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        a.nickName = name;
        // a guest account made to replace one the server no longer has must pass a human check first
        a.needsCheck = "1".equals(param(p, "auto_create"));
        JsonObject d = new JsonObject();
        d.addProperty("account", name);
        d.addProperty("password", a.password);
        return answer(OK, "Guest account created", d);
    }

    private static synchronized GameServer.Response sendCode(Map<String, String> p) {
        String email = param(p, "target");
        String scene = param(p, "scene");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse(BAD_FIELD, "Please enter a correct email address");
        }
        boolean taken = accounts.containsKey("email:" + email);
        if (scene.equals("register") && taken) {
            return refuse(EMAIL_TAKEN, "This email is already registered");
        }
        if (!scene.equals("register") && !taken) {
            return refuse(NO_ACCOUNT, "This email is not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        // No mail goes out in this stub, although the answer says the code was sent. The code is
        // only kept in codes, where mailedCode reads it for the player's mailbox.
        codes.put(email, new String[]{scene, code});
        return answer(OK, "The security code has been sent to your email", null);
    }

    private static boolean codeMatches(String email, String scene, String code) {
        String[] sent = codes.get(email);
        return sent != null && sent[0].equals(scene) && sent[1].equals(code);
    }

    private static synchronized GameServer.Response emailRegister(Map<String, String> p) {
        String email = param(p, "email");
        String key = "email:" + email;
        if (accounts.containsKey(key)) {
            return refuse(EMAIL_TAKEN, "This email is already registered");
        }
        if (!codeMatches(email, "register", param(p, "code"))) {
            codes.computeIfPresent(email, (k, v) -> new String[]{v[0], v[1], "failed"});
            return refuse(WRONG_CODE, "Wrong security code");
        }
        String[] sent = codes.get(email);
        if (sent.length > 2) {
            GameServer.Response check = checkHuman(key, "email_register", param(p, "clearance_token"));
            if (check != null) {
                return check;
            }
        }
        String password = param(p, "password");
        if (password.length() < 6 || param(p, "nickName").isEmpty()) {
            return refuse(BAD_FIELD, "Please fill in every field");
        }
        codes.remove(email);
        Account a = create("email", email);
        a.email = email;
        a.password = password;
        a.nickName = param(p, "nickName");
        return session(a);
    }

    private static synchronized GameServer.Response resetPassword(Map<String, String> p) {
        String email = param(p, "account");
        Account a = accounts.get("email:" + email);
        if (a == null) {
            return refuse(NO_ACCOUNT, "This email is not registered");
        }
        if (!codeMatches(email, "password_reset", param(p, "code"))) {
            return refuse(WRONG_CODE, "Wrong security code");
        }
        if (param(p, "password").length() < 6) {
            return refuse(BAD_FIELD, "The password must have at least 6 characters");
        }
        codes.remove(email);
        a.password = param(p, "password");
        return answer(OK, "Your password has been reset", null);
    }

    private static synchronized GameServer.Response humanCheck(Map<String, String> p) {
        String[] challenge = challenges.remove(param(p, "challenge_id"));
        if (challenge == null || !challenge[0].equals(param(p, "action"))) {
            return refuse(CHECK_FAILED, "Verification failed, please try again");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        clearances.put(token, challenge[1]);
        JsonObject d = new JsonObject();
        d.addProperty("clearance_token", token);
        return answer(OK, "Verified", d);
    }

    /** The identity a third-party token proves: {user id, name, email}, or null when the token does not hold. */
    private static String[] verifyToken(String platform, String uid, String token, String secret, String name, String email) {
        switch (platform) {
            case "google": {
                // an ID token: header.payload.signature, issued by Google for the app's OAuth client
                String[] parts = token.split("\\.");
                if (parts.length < 2) {
                    return null;
                }
                try {
                    // This stub decodes only the payload and never checks the token's signature
                    // part, whereas a Google ID token is accepted only after its signature is
                    // verified against Google's public keys; the issuer must also be exactly the
                    // https form here, though Google also issues tokens with the issuer
                    // accounts.google.com.
                    JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    String sub = claims.get("sub").getAsString();
                    boolean valid = claims.get("iss").getAsString().equals("https://accounts.google.com")
                            && claims.get("aud").getAsString().equals(googleClientId())
                            && claims.get("exp").getAsLong() * 1000 > System.currentTimeMillis()
                            && (uid.isEmpty() || uid.equals(sub));
                    return valid ? new String[]{sub, claims.has("name") ? claims.get("name").getAsString() : name,
                            claims.has("email") ? claims.get("email").getAsString() : email} : null;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            case "facebook":
                // Only the shape of the input is checked here: a numeric uid and a token of 16 or
                // more hex digits. Facebook is never asked whether the token really belongs to
                // that uid.
                return uid.matches("\\d+") && token.matches("[0-9a-fA-F]{16,}") ? new String[]{uid, name, email} : null;
            case "twitter": {
                // an OAuth token starts with the user's id: "<user id>-<key>"
                int dash = token.indexOf('-');
                String id = dash > 0 ? token.substring(0, dash) : "";
                // The secret only needs to be non-empty, and no call to Twitter checks the token
                // and secret as a pair. The user id is taken from the token's own prefix.
                return id.matches("\\d+") && !secret.isEmpty() && (uid.isEmpty() || uid.equals(id))
                        ? new String[]{id, name, email} : null;
            }
            default:
                return null;
        }
    }

    private static String googleClientId() {
        try {
            String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:name=\"googleOAuthClientId\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
            return m.find() ? m.group(1) : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static synchronized GameServer.Response thirdPartyLogin(String platform, Map<String, String> p) {
        String[] who = platform.equals("twitter")
                ? verifyToken(platform, "", param(p, "auth_token"), param(p, "auth_token_secret"), "", "")
                : verifyToken(platform, param(p, "uid"), param(p, "token"), "", param(p, "user_name"), param(p, "email"));
        if (who == null) {
            return refuse(BAD_TOKEN, "Authorization failed, please try again");
        }
        Account a = accounts.get(platform + ":" + who[0]);
        if (a == null) {
            a = create(platform, who[0]);
            a.nickName = who[1].isEmpty() ? platform + " player" : who[1];
            a.email = who[2];
        }
        return session(a);
    }

    private static int platId(String platform) {
        switch (platform) {
            case "google":
                return 10;
            case "facebook":
                return 12;
            case "twitter":
                return 13;
            case "pgs":
                return 15;
            default:
                return 0;
        }
    }

    private static synchronized GameServer.Response bind(Map<String, String> p) {
        Account a = sessions.get(param(p, "yxdtoken"));
        if (a == null) {
            return refuse(NO_SESSION, "Your session has expired, please log in again");
        }
        String platform = param(p, "provider");
        String[] who = verifyToken(platform, param(p, "uid"), param(p, "identity_token"), param(p, "access_token"),
                param(p, "user_name"), param(p, "email"));
        if (who == null) {
            return refuse(BAD_TOKEN, "Authorization failed, please try again");
        }
        String key = platform + ":" + who[0];
        Account owner = accounts.get(key);
        if (owner != null && owner != a) {
            return refuse(LINKED_ELSEWHERE, "This account is already linked to another player");
        }
        accounts.put(key, a);
        a.binds.put(platId(platform), new String[]{who[1], who[2]});
        return answer(OK, "Linked", null);
    }

    private static synchronized GameServer.Response bindList(Map<String, String> p) {
        Account a = accounts.get("guest:" + param(p, "account"));
        if (a == null) {
            return refuse(NO_ACCOUNT, "This guest account does not exist");
        }
        JsonArray list = new JsonArray();
        a.binds.forEach((id, who) -> {
            JsonObject o = new JsonObject();
            o.addProperty("plat_id", id);
            o.addProperty("is_bind", 1);
            o.addProperty("nick_name", who[0]);
            o.addProperty("email", who[1]);
            list.add(o);
        });
        JsonObject d = new JsonObject();
        d.add("guest_list", list);
        return answer(OK, "", d);
    }

    private static synchronized GameServer.Response deleteUser(Map<String, String> p) {
        Account a = sessions.get(param(p, "yxdtoken"));
        if (a == null) {
            return refuse(NO_SESSION, "Your session has expired, please log in again");
        }
        accounts.values().removeIf(x -> x == a);
        sessions.values().removeIf(x -> x == a);
        return answer(OK, "Your account has been deleted", null);
    }

    private static GameServer.Response customerInfo() {
        JsonObject d = new JsonObject();
        d.add("Facebook", contact(1, "Idle Fantasy", "https://www.facebook.com/idlefantasy"));
        d.add("Twitter", contact(0, "", ""));
        d.add("Email", contact(1, "support@idlefantasy.example", ""));
        return answer(OK, "", d);
    }

    private static JsonObject contact(int status, String msg, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("url", url);
        return o;
    }

    private static GameServer.Response notice(Map<String, String> p) {
        JsonObject d = new JsonObject();
        switch (param(p, "kind")) {
            case "1":
                d.addProperty("Title", "Terms of Service");
                d.addProperty("Content", "By playing Idle Fantasy you agree to these terms of service.");
                break;
            case "2":
                d.addProperty("Title", "Privacy Policy");
                d.addProperty("Content", "Idle Fantasy keeps only the data your account needs to play.");
                break;
            default:
                return refuse(NO_NOTICE, "No such notice");
        }
        return answer(OK, "", d);
    }

    /** The core's login verify: {code, message, uid, token, loginTime, data}; code 0 is done. */
    private static synchronized GameServer.Response loginVerify(GameServer.Request r) {
        String packageId = r.path.substring("/login-server/login/".length());
        Account a = sessions.get(param(r.params, "session"));
        JsonObject o = new JsonObject();
        if (a == null || !a.userId.equals(param(r.params, "uid"))) {
            o.addProperty("code", NO_SESSION);
            o.addProperty("message", "Login verification failed");
            return GameServer.Response.json(o);
        }
        for (Map<String, String> area : areas) {
            if (area.get("cp_package_id").equals(packageId)) {
                a.lastArea = area.get("area_code");
            }
        }
        String uid = packageId + "_" + a.userId;
        String token = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis() / 1000;
        JsonObject d = new JsonObject();
        d.addProperty("uid", uid);
        d.addProperty("token", token);
        d.addProperty("time", now);
        d.addProperty("adType", "");
        d.addProperty("currency", param(r.params, "currency"));
        d.addProperty("account_regtime", a.created);
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.addProperty("uid", uid);
        o.addProperty("token", token);
        o.addProperty("loginTime", String.valueOf(now));
        o.addProperty("accountCreateTime", String.valueOf(a.created));
        o.add("data", d);
        return GameServer.Response.json(o);
    }
}
