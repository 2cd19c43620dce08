/*
 * STAND-IN for the app's REST backend (the real server can't be had) and for the push endpoint
 * that app.di.NotificationHelper posts to. A small JDK HttpServer on a port of this machine; its
 * state (Backend.java) is loaded from seed.json and kept while it runs, and every answer is
 * computed from that state and the request.
 *
 * Base URL (the app's `api.base.url`): http://<loopback>:<port>/api/   Push URL (`push.url`): .../push/send
 * Every /api answer is HTTP 200 with the body {status, msg, error, token, data}: status 200 with
 * data on success; 401 missing/invalid bearer token or wrong password; 404 unknown phone, order,
 * no current order; 405 phone not verified (login); 422 invalid input or a step not allowed now.
 * `driver/*` paths need `Authorization: Bearer <token>` except login, send-code and verify-code.
 * Parameters are read from the query string, a JSON body or a multipart body alike.
 *
 *   POST send-contact ?username&phone&message        stored (contactMessages())
 *   GET  settings                                    SettingModel, text by the `lang` header (en/ar)
 *   POST driver/login {phone,password,device_token}  UserModel + token; 405 when not verified (a code is sent)
 *   POST driver/send-code {phone}                    new 4-digit code (lastCode(phone))
 *   POST driver/verify-code {code}                   marks the phone verified; UserModel + token
 *   POST driver/change-password {password,password_confirmation}
 *   POST driver/profile                              UserModel
 *   POST driver/update-profile {name,email}          JSON, or multipart: name, email parts + `image` file part
 *   POST driver/update-location {latitude,longitude,flag}  stores the location; flag "1" toggles online/offline
 *   GET  driver/current-order                        CurrentOrder: the active order (or a Completed one not yet
 *                                                    rated), else the oldest Pending offer while online; else 404
 *   POST driver/order-action {type:accepted,order_id,offer_cost | type:rejected,order_id,reject_type:click|timer}
 *                                                    accepted = an offer to the client (list-offers); the client
 *                                                    takes it by customer/offer-reply -> AcceptedDelivery
 *   POST driver/delivery-action {order_id}           one step: AcceptedDelivery > GoToStore > ArriveToStore
 *                                                    (waits for the list) ; AcceptedList > OnWay > Arrived > Completed
 *   POST driver/delivery-action SendListPrice        {order_id, price_list:{items:[{item_id,cost,available}]..}}
 *                                                    stores the priced list, list_state "sent" (client to confirm)
 *   POST driver/delivery-action {retry_calculate:1}  sends the list to the client again
 *   POST driver/get-price-list {order_id}            PriceListModel.GetPriceList
 *   POST driver/cancel-order {order_id,cancel_request}  -> Driver-Canceled
 *   POST driver/rate-user {order_id,rate,comment}    rates the client of a Completed order (ends it)
 *   GET  driver/get-orders ?date=yyyy-MM-dd          List<OrderModel> of the driver created that day
 *   GET  driver/order-details ?order_id=             BillModel.GetOrderDetails (full bill)
 *   POST driver/get-earnings {date_flag}             EarningsModel; date_flag "today" | "week" | "month"
 *                                                    (today; today + 6 days before; today + 29 days before);
 *                                                    earnings = delivery cost less the commission of the
 *                                                    Completed orders
 *   POST driver/wallet-activities                    WalletModel; a "Bill" row per Completed order
 *   POST driver/badges                               GetBadgesModel; badges by number of Completed orders
 *   GET  driver/myReviews                            GetReviews (average, count, list)
 *   GET  driver/list-offers                          List<OffersModel>: the driver's offers
 *   POST driver/logout                               revokes the token
 * The customer's side (not this app; same envelope), for a run to drive a whole delivery:
 *   POST customer/new-order {customer_id?,store_id?,address_id?,type?,payment?,notes?,items?:[{item_id,quantity}]}
 *   POST customer/offer-reply {order_id, accept:true|false, offer_id?}
 *   POST customer/confirm-list {order_id, accept:true|false}   (true -> AcceptedList; false -> list_state "refused")
 *   POST customer/cancel-order {order_id, reason}              (-> User-Canceled)
 *   POST customer/rate-driver {order_id, rate, comment}        (a review of the driver)
 *   GET  customer/order ?order_id=
 * Push and support: POST push/send (FCM legacy JSON, needs an Authorization header), GET push/messages,
 *   GET admin/state, GET admin/code?phone=, POST admin/reset, GET img/* (a 1x1 PNG), GET uploads/*.
 *
 * Java API: ApiServer.start() / start(port), baseUrl(), pushUrl(), stop(), reset(), useForApp(), and
 * the accessors and customer operations below. Command line (from the repo root, after the test
 * sources are compiled): java -cp <test-classes>:<gson.jar> backend.ApiServer [port, default 8089]
 * Seed: seed.json beside this class on the class path, or the file named by -Dbackend.seed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static ApiServer instance;
    private static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final String root;

    private ApiServer(int port) throws IOException {
        backend = new Backend(loadSeed());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        String host = loopback.getHostAddress();
        root = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort() + "/";
        backend.setRoot(root);
    }

    // ---- Java API ----
    /** Starts the server once on a free port (idempotent) and returns it. */
    public static ApiServer start() { return start(0); }

    public static synchronized ApiServer start(int port) {
        if (instance == null) {
            try { instance = new ApiServer(port); } catch (IOException e) { throw new IllegalStateException("cannot start the API server", e); }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) { instance.http.stop(0); instance.pool.shutdownNow(); instance = null; }
    }

    private static Backend backend() { return start().backend; }

    /** The app's base URL, ending with '/'. */
    public static String baseUrl() { return start().root + "api/"; }
    public static String pushUrl() { return start().root + "push/send"; }
    public static int port() { return start().http.getAddress().getPort(); }

    /** Points the app's settings (`api.base.url`, `push.url`) at this server. */
    public static void useForApp() { System.setProperty("api.base.url", baseUrl()); System.setProperty("push.url", pushUrl()); }

    /** Back to the seed: drivers, orders, codes, tokens, contacts and pushes as loaded. */
    public static void reset() { backend().reset(); }

    /** The last verification code sent to a phone, or null. */
    public static String lastCode(String phone) { synchronized (backend()) { return backend().codes.get(phone); } }

    /** A bearer token for a driver, as login would give. */
    public static String issueToken(String phone) {
        Backend b = backend();
        synchronized (b) { return b.issueToken(b.driverByPhone(phone)); }
    }

    /** Status of the driver's current order (what driver/current-order shows), or null. */
    public static String currentOrderStatus(String phone) {
        Backend b = backend();
        synchronized (b) { Backend.Order o = b.currentOrder(b.driverByPhone(phone)); return o == null ? null : o.status; }
    }

    public static Integer currentOrderId(String phone) {
        Backend b = backend();
        synchronized (b) { Backend.Order o = b.currentOrder(b.driverByPhone(phone)); return o == null ? null : o.id; }
    }

    public static String orderStatus(int orderId) {
        Backend b = backend();
        synchronized (b) { Backend.Order o = b.order(String.valueOf(orderId)); return o == null ? null : o.status; }
    }

    /** The price-list state of an order: none, sent, refused or accepted. */
    public static String listState(int orderId) {
        Backend b = backend();
        synchronized (b) { Backend.Order o = b.order(String.valueOf(orderId)); return o == null ? null : o.listState; }
    }

    /** The driver's last stored location {latitude, longitude}. */
    public static String[] lastLocation(String phone) {
        Backend b = backend();
        synchronized (b) { Backend.Driver d = b.driverByPhone(phone); return new String[]{d.latitude, d.longitude}; }
    }

    public static boolean isOnline(String phone) {
        Backend b = backend();
        synchronized (b) { return b.driverByPhone(phone).online; }
    }

    /** The stored driver's data as driver/profile returns it. */
    public static JsonObject driver(String phone) {
        Backend b = backend();
        synchronized (b) { return b.userJson(b.driverByPhone(phone)); }
    }

    /** Contact messages received (username, phone, message, created_at[, driver_id]). */
    public static List<Map<String, String>> contactMessages() { synchronized (backend()) { return new ArrayList<>(backend().contacts); } }

    /** Push messages received (id, received_at, authorization, to, recipient, body). */
    public static List<JsonObject> pushMessages() {
        synchronized (backend()) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : backend().pushes) l.add(o.deepCopy());
            return l;
        }
    }

    // The customer's side; each returns the body status (200 when done).
    /** Places a new pending order offer from the first customer at the given store (null: the first). */
    public static int newOrder(Integer storeId) {
        Backend.Req r = new Backend.Req();
        if (storeId != null) r.params.put("store_id", String.valueOf(storeId));
        Backend.Reply reply = backend().customer("new-order", r);
        return reply.status == 200 ? reply.data.getAsJsonObject().get("id").getAsInt() : -1;
    }
    public static int replyOffer(int orderId, boolean accept) { return customer("offer-reply", orderId, "accept", String.valueOf(accept)); }
    public static int confirmList(int orderId, boolean accept) { return customer("confirm-list", orderId, "accept", String.valueOf(accept)); }
    public static int cancelByCustomer(int orderId, String reason) { return customer("cancel-order", orderId, "reason", reason); }
    public static int rateDriver(int orderId, int rate, String comment) {
        return customer("rate-driver", orderId, "rate", String.valueOf(rate), "comment", comment);
    }
    private static int customer(String route, int orderId, String... kv) {
        Backend.Req r = new Backend.Req();
        r.params.put("order_id", String.valueOf(orderId));
        for (int i = 0; i < kv.length; i += 2) r.params.put(kv[i], kv[i + 1]);
        return backend().customer(route, r).status;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API base URL : " + baseUrl());
        System.out.println("Push URL     : " + pushUrl());
        System.out.println("Run with -Dapi.base.url=" + baseUrl() + " -Dpush.url=" + pushUrl());
    }

    // ---- seed ----
    private static String loadSeed() throws IOException {
        String named = System.getProperty("backend.seed");
        if (named != null) return Files.readString(Path.of(named));
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<Path> tried = new ArrayList<>();   // next to the class file, else the source folder above it or here
        try {
            Path classes = Path.of(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            tried.add(classes.resolve("backend/seed.json"));
            for (Path up = classes; up != null; up = up.getParent()) tried.add(up.resolve("stubs/server/backend/seed.json"));
        } catch (Exception ignored) { }
        tried.add(Path.of("stubs/server/backend/seed.json").toAbsolutePath());
        for (Path p : tried) if (Files.exists(p)) return Files.readString(p);
        throw new IOException("seed.json not found on the class path nor at " + tried);
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("api/")) {
                String route = path.substring(4);
                String want = Backend.ROUTES.get(route);
                if (want == null) { send(ex, 404, Backend.fail(404, "Unknown path " + route).toJson()); return; }
                if (!want.equals(method)) { send(ex, 405, Backend.fail(405, route + " takes " + want).toJson()); return; }
                send(ex, 200, backend.api(route, request(ex, body)).toJson());
            } else if (path.startsWith("customer/")) {
                send(ex, 200, backend.customer(path.substring(9), request(ex, body)).toJson());
            } else if (path.equals("push/send") && method.equals("POST")) {
                String key = ex.getRequestHeaders().getFirst("Authorization");
                // Any non-blank Authorization value is accepted here, while FCM's legacy endpoint
                // answers 401 unless the header holds a valid server key.
                if (key == null || key.isBlank()) { sendBytes(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8)); return; }
                send(ex, 200, backend.push(key, new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("push/messages")) {
                send(ex, 200, OUT.toJsonTree(pushMessages()));
            } else if (path.equals("admin/state")) {
                send(ex, 200, backend.state());
            } else if (path.equals("admin/code")) {
                String phone = request(ex, body).params.get("phone");
                send(ex, 200, Backend.obj("phone", phone, "code", lastCode(phone)));
            } else if (path.equals("admin/reset") && method.equals("POST")) {
                backend.reset();
                send(ex, 200, Backend.obj("status", 200, "msg", "Reset to the seed"));
            } else if (path.startsWith("img/")) {
                sendBytes(ex, 200, "image/png", PNG);
            } else if (path.startsWith("uploads/") && backend.uploads.containsKey(path)) {
                sendBytes(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", backend.uploads.get(path));
            } else {
                send(ex, 404, Backend.fail(404, "Unknown path " + path).toJson());
            }
        } catch (RuntimeException e) {
            send(ex, 500, Backend.fail(500, String.valueOf(e)).toJson());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, JsonElement json) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", OUT.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Query string, then a JSON, form or multipart body, all into one parameter map. */
    private static Backend.Req request(HttpExchange ex, byte[] body) {
        Backend.Req r = new Backend.Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && auth.length() > 7) r.bearer = auth.substring(7).trim();
        String lang = ex.getRequestHeaders().getFirst("lang");
        if (lang != null) r.lang = lang;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) parseMultipart(body, type, r);
        else if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    r.json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> kv : r.json.entrySet())
                        if (kv.getValue().isJsonPrimitive()) r.params.put(kv.getKey(), kv.getValue().getAsString());
                }
            } catch (RuntimeException ignored) { }
        }
        if (r.json.has("price_list") && r.json.get("price_list").isJsonObject() && !r.params.containsKey("order_id")) {
            JsonObject pl = r.json.getAsJsonObject("price_list");
            if (pl.has("order_id") && !pl.get("order_id").isJsonNull()) r.params.put("order_id", pl.get("order_id").getAsString());
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, the file part (any part with a filename) the upload. */
    private static void parseMultipart(byte[] body, String type, Backend.Req r) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;   // the CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (file != null) { r.file = content; r.fileName = file; }
            else if (name != null) r.params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
