// Stand-in for the game's server: the login-server audit, the game page, the game code, proto and
// res files that the app caches, and the APK of an update. In memory, on this machine's loopback,
// at the core_url of src/main/assets/appinfo.properties. Later endpoints are added with route().
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServer {
    public static final String SETTINGS = "src/main/assets/appinfo.properties";
    // The running HttpServer is kept JVM-wide: each Robolectric sandbox loads its own copy of this class.
    private static final String RUNNING = "server.GameServer.running";
    private static GameServer instance;

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (params.isEmpty() ? "" : " " + params);
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public boolean streamed;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            String text = json instanceof JsonElement || json instanceof String ? json.toString() : new Gson().toJson(json);
            return text(200, "application/json", text);
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }

        /** Sent chunked with no Content-Length, as a server streams a file of unknown size. */
        public static Response streamed(String contentType, byte[] body) {
            Response res = bytes(contentType, body);
            res.streamed = true;
            return res;
        }

        public static Response notFound() {
            return text(404, "text/plain", "not found");
        }
    }

    public final Properties settings = new Properties();
    public final String coreUrl;       // http://127.0.0.1:18080/
    public final String codeBaseUrl;   // where the page's baseUrl points: <gameHost><package_id>
    public final String jsVersion;     // bundled in src/main/assets/<jsVersion>/
    public final String newJsVersion;  // the one newer version served beside it
    public final String protoVersion;
    public final String newProtoVersion;
    /** Files under <codeBaseUrl>/res/ and /webp/res/, by relative path. */
    public final Map<String, byte[]> resFiles = new ConcurrentHashMap<>();

    // The next audit answer; the plain default is status 0 and no update.
    public volatile int auditStatus = 0;
    public volatile String auditUrl = "";
    public volatile int updateType = 0;
    public volatile String updateVersion = "";
    public volatile int isForce = 0;
    /** SDK init: 0 answers the config, anything else refuses. */
    public volatile int initStatus = 0;
    /** SDK init: the app update the config asks for (url_type 1 download page, 2 skip, 3 store). */
    public volatile String initUpdateVersion = "1.0.0";
    public volatile String initUrlType = "";
    public volatile String initUpdateUrl = "";
    /** SDK init: the float_bar flag, a string by default; a test may send a JSON boolean. */
    public volatile Object initFloatBar = "true";

    private final String gamePath;     // /game/1001/
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    private GameServer() {
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        coreUrl = settings.getProperty("core_url");
        String gameHost = settings.getProperty("gameHost");
        String packageId = settings.getProperty("package_id");
        codeBaseUrl = gameHost + packageId;
        gamePath = URI.create(gameHost).getPath() + packageId + "/";
        jsVersion = settings.getProperty("jsVersion");
        newJsVersion = next(jsVersion);
        protoVersion = settings.getProperty("protoVersion");
        newProtoVersion = next(protoVersion);
        resFiles.put("ui/logo.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        resFiles.put("config/lang_en.json", "{\"title\":\"Idle Fantasy\"}".getBytes(StandardCharsets.UTF_8));

        route("POST", "/login-server/audit", r -> answerAudit());
        route("GET", gamePath + "index.html", r -> Response.text(200, "text/html", page()));
        route("GET", gamePath + "client/*", r -> codeFile(r.path.substring((gamePath + "client/").length())));
        route("GET", gamePath + "proto/*", r -> protoFile(r.path.substring((gamePath + "proto/").length())));
        route("GET", gamePath + "res/*", r -> resFile(r.path.substring((gamePath + "res/").length())));
        route("GET", gamePath + "webp/res/*", r -> resFile(r.path.substring((gamePath + "webp/res/").length())));
        route("GET", "/apk/*", r -> Response.bytes("application/vnd.android.package-archive", fakeApk(r.path)));
        route("POST", "/sdk/init", r -> answerInit());
        AccountRoutes.install(this);
        PayRoutes.install(this);
        ReportRoutes.install(this);
    }

    /** The SDK's init config; every value but initFloatBar is a string. */
    private Response answerInit() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", initStatus);
        Map<String, Object> data = new LinkedHashMap<>();
        if (initStatus == 0) {
            data.put("login_google", "1");
            data.put("login_facebook", "1");
            data.put("login_twitter", "1");
            data.put("register_mode", "1");
            data.put("sdk_logo", "0");
            data.put("float_bar", initFloatBar);
            data.put("yxdcoin_switch", "0");
            data.put("sdk_language", "en");
            data.put("update_version", initUpdateVersion);
            data.put("url_type", initUrlType);
            data.put("update_url", initUpdateUrl);
        }
        answer.put("data", data);
        return Response.json(answer);
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static GameServer start() {
        synchronized (System.class) {
            Object running = System.getProperties().get(RUNNING);
            if (instance != null && running == instance.http) {
                return instance;
            }
            // a copy of this class from another class loader holds the port: this one takes over
            if (running instanceof HttpServer) {
                ((HttpServer) running).stop(0);
            }
            GameServer server = new GameServer();
            URI core = URI.create(server.coreUrl);
            try {
                server.http = HttpServer.create(new InetSocketAddress(core.getHost(), core.getPort()), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "game-server");
                t.setDaemon(true);
                return t;
            }));
            server.http.start();
            System.getProperties().put(RUNNING, server.http);
            instance = server;
            return server;
        }
    }

    public void stop() {
        synchronized (System.class) {
            http.stop(0);
            System.getProperties().remove(RUNNING, http);
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Adds or replaces an endpoint; a path ending in "*" matches every path under it. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Sets the next audit answer. */
    public GameServer audit(int status, int updateType, String updateVersion) {
        this.auditStatus = status;
        this.updateType = updateType;
        this.updateVersion = updateVersion;
        return this;
    }

    public void resetAudit() {
        audit(0, 0, "");
        auditUrl = "";
        isForce = 0;
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    public String apkUrl(String version) {
        return coreUrl + "apk/idlefantasy-" + version + ".apk";
    }

    /** The game code files of a version: the bundled ones, with the main game code changed in the newer version. */
    public Map<String, byte[]> codeFiles(String version) throws IOException {
        if (!version.equals(jsVersion) && !version.equals(newJsVersion)) {
            return null;
        }
        Map<String, byte[]> files = new TreeMap<>();
        File[] bundled = new File(new File(SETTINGS).getParentFile(), jsVersion).listFiles();
        for (File f : bundled == null ? new File[0] : bundled) {
            byte[] b = Files.readAllBytes(f.toPath());
            if (!version.equals(jsVersion) && f.getName().contains("main.js")) {
                b = ("// code version " + version + "\n" + new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            files.put(f.getName(), b);
        }
        return files;
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Response answerAudit() {
        JsonObject o = new JsonObject();
        o.addProperty("status", auditStatus);
        o.addProperty("url", auditUrl);
        o.addProperty("update_type", updateType);
        o.addProperty("update_url", updateVersion.isEmpty() ? "" : apkUrl(updateVersion));
        o.addProperty("update_version", updateVersion);
        o.addProperty("isForce", isForce);
        return Response.json(o);
    }

    private String page() {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Idle Fantasy</title></head>\n"
                + "<body><script src=\"client/" + jsVersion + "/en_main.js\"></script></body></html>\n";
    }

    // <version>/<name>: a code file, or codeJsmd5.json mapping each file name to its md5
    private Response codeFile(String rest) throws IOException {
        String[] parts = rest.split("/", 2);
        Map<String, byte[]> files = parts.length == 2 ? codeFiles(parts[0]) : null;
        if (files == null) {
            return Response.notFound();
        }
        if (parts[1].equals("codeJsmd5.json")) {
            Map<String, String> md5s = new TreeMap<>();
            files.forEach((name, data) -> md5s.put(name, md5(data)));
            return Response.json(md5s);
        }
        byte[] data = files.get(parts[1]);
        return data == null ? Response.notFound() : Response.bytes("application/javascript", data);
    }

    // <lang>/<version>/data.ss or preload.ss
    private Response protoFile(String rest) {
        String[] parts = rest.split("/");
        if (parts.length != 3 || !(parts[1].equals(protoVersion) || parts[1].equals(newProtoVersion))
                || !(parts[2].equals("data.ss") || parts[2].equals("preload.ss"))) {
            return Response.notFound();
        }
        String text = "proto " + parts[0] + " " + parts[1] + " " + parts[2] + "\n";
        return Response.bytes("application/octet-stream", text.getBytes(StandardCharsets.UTF_8));
    }

    private Response resFile(String rest) {
        byte[] data = resFiles.get(rest);
        return data == null ? Response.notFound() : Response.bytes("application/octet-stream", data);
    }

    // a tiny zip in the shape of an APK
    private static byte[] fakeApk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.mivivan.idlefantasy\"/><!-- " + path + " -->").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex\n035\0".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // "100" -> "101", "release-100" -> "release-101"
    private static String next(String version) {
        Matcher m = Pattern.compile("(.*?)(\\d+)$").matcher(version);
        return m.matches() ? m.group(1) + (Long.parseLong(m.group(2)) + 1) : version + ".1";
    }

    private Handler find(String method, String path) {
        Handler h = routes.get(method + " " + path);
        String best = null;
        for (String key : routes.keySet()) {
            if (h == null && key.endsWith("*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return h != null ? h : best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ((type != null && type.contains("json")) || body.trim().startsWith("{")) {
                JsonElement json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                for (Map.Entry<String, JsonElement> e : json.isJsonObject() ? json.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                parseForm(body, params);
            }
            // the SDK session's "yxdtoken" header is read as a parameter when the form has none
            ex.getRequestHeaders().getOrDefault("yxdtoken", List.of()).forEach(t -> params.putIfAbsent("yxdtoken", t));
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, body);
            requests.add(req);
            Handler h = find(req.method, req.path);
            res = h == null ? Response.notFound() : h.handle(req);
        } catch (Exception e) {
            res = Response.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.streamed ? 0 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
