// Stand-in for the game's server, its report endpoints (see GameServer). The role reports of the
// analytics tracker (/sdk/role/register, login, info: a form signed with md5 of the sorted
// non-empty "k=v&..." pairs followed by the app_key) and the attribution reports
// (/login-server/report-ad). Accepted reports are kept for tests to read.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ReportRoutes {
    /** Role reports whose signature matched, oldest first. */
    private static List<GameServer.Request> roleReports;
    /** Role reports refused for a missing token or a wrong signature. */
    private static List<GameServer.Request> refusedRoleReports;
    /** Attribution reports, oldest first. */
    private static List<GameServer.Request> adReports;

    private ReportRoutes() {
    }

    static void install(GameServer server) {
        roleReports = Collections.synchronizedList(new ArrayList<>());
        refusedRoleReports = Collections.synchronizedList(new ArrayList<>());
        adReports = Collections.synchronizedList(new ArrayList<>());
        String appKey = server.settings.getProperty("app_key");
        for (String type : new String[]{"register", "login", "info"}) {
            server.route("POST", "/sdk/role/" + type, r -> roleReport(r, appKey));
        }
        server.route("POST", "/login-server/report-ad", r -> {
            adReports.add(r);
            return GameServer.Response.json("{\"code\":0,\"message\":\"ok\"}");
        });
    }

    public static void clear() {
        roleReports.clear();
        refusedRoleReports.clear();
        adReports.clear();
    }

    public static List<GameServer.Request> roleReports() {
        synchronized (roleReports) {
            return new ArrayList<>(roleReports);
        }
    }

    public static List<GameServer.Request> refusedRoleReports() {
        synchronized (refusedRoleReports) {
            return new ArrayList<>(refusedRoleReports);
        }
    }

    public static List<GameServer.Request> adReports() {
        synchronized (adReports) {
            return new ArrayList<>(adReports);
        }
    }

    private static GameServer.Response roleReport(GameServer.Request r, String appKey) {
        String token = r.params.get("yxdtoken");
        String sign = r.params.get("sign");
        if (token == null || token.isEmpty() || sign == null || !sign.equals(sign(r.params, appKey))) {
            refusedRoleReports.add(r);
            return GameServer.Response.json("{\"status\":1,\"message\":\"sign error\",\"data\":{}}");
        }
        roleReports.add(r);
        return GameServer.Response.json("{\"status\":0,\"message\":\"ok\",\"data\":{}}");
    }

    private static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((sb + secret).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
