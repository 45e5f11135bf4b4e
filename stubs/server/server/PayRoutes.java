// Stand-in for the game's server, its pay endpoints (see GameServer). The core order
// (/login-server/order/<package_id>), the SDK order (/sdk/pay/order), the check of a Play receipt
// against its SDK order (/sdk/pay/google), and for web pay a plain order page (/sdk/pay/page) whose
// pay button moves on to /sdk/pay/state. Orders and each account's platform coins are kept in
// memory. Nobody pays here: an account starts with no coins, so an order in the platform coin is
// refused (40011) unless its coins cover it, and the order page refuses every payment; only test
// code adds coins or lets the page pay.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {
    /** SDK order answer: 0 creates the order, anything else refuses it with that status. */
    public static volatile int orderStatus;
    /** When set, the next SDK order is answered but not kept, as when the server loses it. */
    public static volatile boolean loseNextOrder;
    static final int NO_COINS = 40011;
    /** Platform coins by user id. */
    static final Map<String, Integer> coins = new ConcurrentHashMap<>();
    /** When set, the order page's pay button pays the next order posted to it. */
    static volatile boolean pageApproves;

    /** Every order, core and SDK, by its id. */
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger serial = new AtomicInteger();

    static final class Order {
        final String id;
        final Map<String, String> params;
        final String productId;
        volatile boolean paid;
        volatile String purchaseToken;

        Order(String id, Map<String, String> params, String productId) {
            this.id = id;
            this.params = params;
            this.productId = productId;
        }
    }

    private PayRoutes() {
    }

    static void install(GameServer server) {
        orderStatus = 0;
        loseNextOrder = false;
        orders.clear();
        coins.clear();
        pageApproves = false;
        server.route("POST", "/login-server/order/*", r -> coreOrder(r));
        server.route("POST", "/sdk/pay/order", r -> sdkOrder(server, r));
        server.route("POST", "/sdk/pay/google", r -> checkReceipt(r));
        server.route("GET", "/sdk/pay/page", r -> orderPage(r));
        server.route("POST", "/sdk/pay/page", r -> payOnPage(r));
        server.route("GET", "/sdk/pay/state", r -> statePage(r));
    }

    /** Whether an order of this id exists and is paid. */
    public static boolean isPaid(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.paid;
    }

    // the game's order: {code: 0, orderID} for a verified user (comp_uid) and a product, else a code
    private static GameServer.Response coreOrder(GameServer.Request r) {
        JsonObject o = new JsonObject();
        String uid = r.params.getOrDefault("uid", "");
        String productId = r.params.getOrDefault("productId", "");
        if (uid.isEmpty() || productId.isEmpty()) {
            o.addProperty("code", 1);
            o.addProperty("msg", uid.isEmpty() ? "not logged in" : "no product");
            return GameServer.Response.json(o);
        }
        Order order = new Order("CP" + System.currentTimeMillis() + serial.incrementAndGet(), r.params, productId);
        orders.put(order.id, order);
        o.addProperty("code", 0);
        o.addProperty("orderID", order.id);
        return GameServer.Response.json(o);
    }

    // the SDK order: {status: 0, data: {order_id, url, env}}; in the platform coin it is paid at once
    // from the account's coins
    private static GameServer.Response sdkOrder(GameServer server, GameServer.Request r) {
        String productId = r.params.getOrDefault("product_id", "");
        boolean coinOrder = "YXDCOIN".equals(r.params.get("currency"));
        int status = orderStatus;
        String message = "ok";
        if (status != 0) {
            message = "order refused";
        } else if (AccountRoutes.userIdOf(r.params.get("yxdtoken")) == null) {
            status = AccountRoutes.NO_SESSION;
            message = "please log in again";
        } else if (productId.isEmpty()) {
            status = AccountRoutes.BAD_FIELD;
            message = "product not found";
        } else if (coinOrder && !takeCoins(AccountRoutes.userIdOf(r.params.get("yxdtoken")),
                Integer.parseInt(r.params.getOrDefault("amount", "0")))) {
            status = NO_COINS;
            message = "not enough coins";
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        JsonObject data = new JsonObject();
        if (status == 0) {
            Order order = new Order("SD" + System.currentTimeMillis() + serial.incrementAndGet(), r.params, productId);
            order.paid = coinOrder;
            if (!loseNextOrder) {
                orders.put(order.id, order);
            }
            loseNextOrder = false;
            data.addProperty("order_id", order.id);
            data.addProperty("url", server.coreUrl + "sdk/pay/page?order_id=" + order.id);
            data.addProperty("env", "prod");
        }
        o.add("data", data);
        return GameServer.Response.json(o);
    }

    private static synchronized boolean takeCoins(String userId, int amount) {
        int balance = coins.getOrDefault(userId, 0);
        if (balance < amount) {
            return false;
        }
        coins.put(userId, balance - amount);
        return true;
    }

    // status 0: the receipt is a signed Play purchase of the order's product; 8: no such order
    // (lost); 9: the receipt does not match the order or the order was paid with another purchase
    private static GameServer.Response checkReceipt(GameServer.Request r) throws Exception {
        int status;
        String message;
        JsonObject receipt = JsonParser.parseString(r.params.getOrDefault("receipt", "{}")).getAsJsonObject();
        String data = receipt.has("INAPP_PURCHASE_DATA") ? receipt.get("INAPP_PURCHASE_DATA").getAsString() : "{}";
        String signature = receipt.has("INAPP_DATA_SIGNATURE") ? receipt.get("INAPP_DATA_SIGNATURE").getAsString() : "";
        JsonObject purchase = JsonParser.parseString(data).getAsJsonObject();
        String profile = purchase.has("obfuscatedProfileId") ? purchase.get("obfuscatedProfileId").getAsString() : "{}";
        JsonObject ref = JsonParser.parseString(profile.isEmpty() ? "{}" : profile).getAsJsonObject();
        Order order = ref.has("order_id") ? orders.get(ref.get("order_id").getAsString()) : null;
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        if (order == null) {
            status = 8;
            message = "order not found";
        } else if (!signature.equals(sign(data)) || !purchase.has("productId")
                || !order.productId.equals(purchase.get("productId").getAsString())
                || (order.paid && !token.equals(order.purchaseToken))) {
            status = 9;
            message = "receipt does not match the order";
        } else {
            order.paid = true;
            order.purchaseToken = token;
            status = 0;
            message = "ok";
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        JsonObject answer = new JsonObject();
        if (order != null) {
            answer.addProperty("order_id", order.id);
        }
        o.add("data", answer);
        return GameServer.Response.json(o);
    }

    // Play signs the purchase JSON with its key; the Billing stand-in gives its SHA-256 digest
    private static String sign(String json) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }

    private static GameServer.Response orderPage(GameServer.Request r) {
        Order order = orders.get(r.params.getOrDefault("order_id", ""));
        if (order == null) {
            return GameServer.Response.text(404, "text/html", "<html><body><h5>order not found</h5></body></html>");
        }
        String p = order.params.getOrDefault("pay_method", "card");
        return GameServer.Response.text(200, "text/html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>Order " + order.id + "</title></head><body>\n"
                + "<p>" + order.params.get("product_name") + ": " + order.params.get("amount") + " "
                + order.params.get("currency") + " (" + p + ")</p>\n"
                + "<form method=\"post\" action=\"/sdk/pay/page\"><input type=\"hidden\" name=\"order_id\" value=\""
                + order.id + "\"><button type=\"submit\">Pay</button></form>\n</body></html>\n");
    }

    // the page's pay button: the payment is refused, unless test code lets it through; a paid order
    // goes on to the pay state page
    private static GameServer.Response payOnPage(GameServer.Request r) {
        Order order = orders.get(r.params.getOrDefault("order_id", ""));
        if (order == null) {
            return GameServer.Response.text(404, "text/html", "<html><body><h5>order not found</h5></body></html>");
        }
        if (!pageApproves) {
            return GameServer.Response.text(200, "text/html", "<!DOCTYPE html>\n<html><body><h5>" + order.id
                    + " payment refused</h5></body></html>\n");
        }
        pageApproves = false;
        order.paid = true;
        return GameServer.Response.text(200, "text/html", "<!DOCTYPE html>\n<html><body><script>location.href='/sdk/pay/state?order_id="
                + order.id + "';</script></body></html>\n");
    }

    private static GameServer.Response statePage(GameServer.Request r) {
        String id = r.params.getOrDefault("order_id", "");
        return GameServer.Response.text(200, "text/html", "<!DOCTYPE html>\n<html><body><h5>" + id + " "
                + (isPaid(id) ? "paid" : "not paid") + "</h5></body></html>\n");
    }
}
