/*
 * Stand-in for the app's REST backend: the state and the rules behind ApiServer (see the endpoint
 * list at the top of ApiServer.java). Every answer is computed from this state and the request.
 */
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps a whole delivery service in memory. reset parses the seed JSON, mapping snake_case keys to
 * these fields, and turns its minutes-ago fields into epoch times. api answers driver routes after
 * mapping the bearer token to a driver, and customer plays the client's side against the same
 * orders. An order starts Pending, drivers send offers and the client accepts one. delivery-action
 * then steps the driver through STEPS, halting at ArriveToStore until a price list is sent and
 * confirmed. push logs notification posts and state summarizes everything; its entry points are
 * synchronized, so requests through them never interleave on the shared lists and maps.
 */
final class Backend {

    // ---- state, filled from seed.json (keys are the snake_case forms of these field names) ----
    static final class Driver {
        int id; String phone, password, name, email, image, address, latitude, longitude, deviceToken;
        boolean verified, active = true, online, hasWalletPin; int rejectedCount, timeoutCount;
        List<Session> onlineSessions = new ArrayList<>();
    }
    static final class Session { Long startAgoMin, endAgoMin; long start, end; }   // end 0: still online
    static final class Customer {
        int id; String name, phone, image, deviceToken;
        List<Address> addresses = new ArrayList<>(); List<Double> ratings = new ArrayList<>();
    }
    static final class Address {
        int id; String type, address, streetName, building, floor, apartment, specialMarque, additionalInfo,
                latitude, longitude;
    }
    static final class Store { int id; String name, image, logo, address, lat, lng; List<Item> menu = new ArrayList<>(); }
    static final class Item {
        int itemId; String itemName, itemImage, description; int quantity = 1; double cost; int available = 1;
        JsonArray variations = new JsonArray();
    }
    static final class Order {
        int id; String orderNumber, type = "Store", status = "Pending", payment = "Cash", paymentStatus = "Unpaid",
                notes, listState = "none", cancelReason, fromAddress, fromLat, fromLng;
        Integer driverId, storeId; int customerId, addressId, retries; List<Item> items = new ArrayList<>();
        double deliveryCost, discountValue; boolean userRated, driverRated, settled;
        Long createdAgoMin, acceptedAgoMin, arrivedAgoMin, completedAgoMin;
        long created, accepted, arrived, completed, updated; Set<Integer> rejectedBy = new HashSet<>();
    }
    static final class Offer { int id, orderId, driverId; double offerCost; String status; Long createdAgoMin; long created; }
    static final class Review { int id, driverId, orderId, userId; double rate; String comment; Long createdAgoMin; long created; }
    static final class Activity { int driverId; String type, description; double transactionMoney; Long createdAgoMin; long created; }
    static final class Badge { String title, image; int numOfOrders; }
    static final class Settings {
        int id = 1; Map<String, String> about = new HashMap<>(), privacy = new HashMap<>(), terms = new HashMap<>();
        String music = "", companyAddress, taxIdentificationNumber, vatPercent = "15", badgesDesc = "";
        double commissionPercent; List<Badge> badges = new ArrayList<>();
    }
    static final class Seed {
        Settings settings = new Settings(); List<Driver> drivers = new ArrayList<>(); List<Customer> customers = new ArrayList<>();
        List<Store> stores = new ArrayList<>(); List<Order> orders = new ArrayList<>(); List<Offer> offers = new ArrayList<>();
        List<Review> reviews = new ArrayList<>(); List<Activity> walletActivities = new ArrayList<>();
    }

    /** One answer: the body's status, msg (and error when not 200), the token at login/verify, data. */
    static final class Reply {
        final int status; final String msg; String token; final JsonElement data;
        Reply(int status, String msg, JsonElement data) { this.status = status; this.msg = msg; this.data = data; }
        JsonObject toJson() {
            JsonObject o = obj("status", status, "msg", msg, "error", status == 200 ? null : msg);
            o.add("token", token == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(token));
            o.add("data", data == null ? JsonNull.INSTANCE : data);
            return o;
        }
    }
    static Reply ok(String msg, JsonElement data) { return new Reply(200, msg, data); }
    static Reply fail(int status, String msg) { return new Reply(status, msg, null); }

    /** What the HTTP side parsed from one request. */
    static final class Req {
        Map<String, String> params = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        String bearer, lang = "en", fileName; byte[] file;
    }

    static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final List<String> ACTIVE = List.of("AcceptedDelivery", "GoToStore", "ArriveToStore", "AcceptedList", "OnWay", "Arrived");
    static final List<String> STEPS = List.of("AcceptedDelivery", "GoToStore", "ArriveToStore", "AcceptedList", "OnWay", "Arrived", "Completed");

    private final String seedText;
    private String root = "http://localhost/";         // absolute prefix for relative image paths
    private final SecureRandom random = new SecureRandom();
    Seed s;
    final Map<String, String> codes = new LinkedHashMap<>();     // phone -> last code sent
    final Map<String, Integer> tokens = new HashMap<>();         // bearer token -> driver id
    final List<Map<String, String>> contacts = new ArrayList<>();
    final List<JsonObject> pushes = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId;

    Backend(String seedText) { this.seedText = seedText; reset(); }

    void setRoot(String root) { this.root = root; }

    // ---- seed ----
    synchronized void reset() {
        s = SEED_GSON.fromJson(seedText, Seed.class);
        codes.clear(); tokens.clear(); contacts.clear(); pushes.clear(); uploads.clear();
        long now = now();
        for (Driver d : s.drivers) for (Session x : d.onlineSessions) { x.start = ago(x.startAgoMin, now); x.end = ago(x.endAgoMin, now); }
        for (Driver d : s.drivers) if (d.online && d.onlineSessions.stream().noneMatch(x -> x.end == 0)) openSession(d, now);
        for (Order o : s.orders) {
            o.created = ago(o.createdAgoMin, now); o.accepted = ago(o.acceptedAgoMin, now);
            o.arrived = ago(o.arrivedAgoMin, now); o.completed = ago(o.completedAgoMin, now);
            o.updated = Math.max(Math.max(o.created, o.accepted), Math.max(o.arrived, o.completed));
            Store st = store(o);
            for (Item i : o.items) fillFromMenu(st, i);
            if (o.orderNumber == null) o.orderNumber = "WD-" + o.id;
        }
        for (Offer f : s.offers) f.created = ago(f.createdAgoMin, now);
        for (Review r : s.reviews) r.created = ago(r.createdAgoMin, now);
        for (Activity a : s.walletActivities) a.created = ago(a.createdAgoMin, now);
        nextId = 1;
        for (Order o : s.orders) nextId = Math.max(nextId, o.id + 1);
        for (Offer f : s.offers) nextId = Math.max(nextId, f.id + 1);
        for (Review r : s.reviews) nextId = Math.max(nextId, r.id + 1);
    }

    /** Minutes ago to epoch ms; values under a day are squeezed into today so "today" stays today. */
    static long ago(Long minutes, long now) {
        if (minutes == null) return 0;
        long m = minutes;
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneId.systemDefault());
        long sinceMidnight = t.getHour() * 60L + t.getMinute();
        if (m < 1440 && m >= sinceMidnight) m = sinceMidnight * m / 1440;
        return now - m * 60_000L;
    }

    static long now() { return System.currentTimeMillis(); }

    static void fillFromMenu(Store st, Item i) {
        if (st == null) return;
        for (Item m : st.menu) if (m.itemId == i.itemId) {
            if (i.itemName == null) i.itemName = m.itemName;
            if (i.itemImage == null) i.itemImage = m.itemImage;
            if (i.description == null) i.description = m.description;
            if (i.variations.size() == 0) i.variations = m.variations.deepCopy();
        }
    }

    // ---- lookups ----
    Driver driverById(Integer id) { if (id != null) for (Driver d : s.drivers) if (d.id == id) return d; return null; }
    Driver driverByPhone(String phone) { for (Driver d : s.drivers) if (d.phone.equals(phone)) return d; return null; }
    Store store(Order o) { if (o.storeId != null) for (Store x : s.stores) if (x.id == o.storeId) return x; return null; }
    Customer customer(Order o) { return customerById(o.customerId); }
    Customer customerById(int id) { for (Customer c : s.customers) if (c.id == id) return c; return null; }
    Address address(Order o) {
        Customer c = customer(o);
        for (Address a : c.addresses) if (a.id == o.addressId) return a;
        return c.addresses.isEmpty() ? new Address() : c.addresses.get(0);
    }
    Order order(String id) {
        try { int n = (int) Double.parseDouble(id); for (Order o : s.orders) if (o.id == n) return o; } catch (RuntimeException ignored) { }
        return null;
    }

    /** The order the driver works on (or must still rate), else the oldest offer open to him while online. */
    Order currentOrder(Driver d) {
        Order best = null;
        for (Order o : s.orders)
            if (Integer.valueOf(d.id).equals(o.driverId) && (ACTIVE.contains(o.status) || "Completed".equals(o.status) && !o.userRated))
                if (best == null || o.accepted > best.accepted) best = o;
        if (best != null || !d.online) return best;
        for (Order o : s.orders)
            if ("Pending".equals(o.status) && o.driverId == null && !o.rejectedBy.contains(d.id) && pendingOffer(o, d.id) == null)
                if (best == null || o.created < best.created) best = o;
        return best;
    }
    Offer pendingOffer(Order o, int driverId) {
        for (Offer f : s.offers) if (f.orderId == o.id && f.driverId == driverId && "Pending".equals(f.status)) return f;
        return null;
    }

    // ---- money ----
    static double r2(double v) { return Math.round(v * 100.0) / 100.0; }
    static double subTotal(Order o) { double t = 0; for (Item i : o.items) if (i.available == 1) t += i.quantity * i.cost; return r2(t); }
    static double total(Order o) { return r2(subTotal(o) + o.deliveryCost - o.discountValue); }
    double commission(Order o) { return r2(o.deliveryCost * s.settings.commissionPercent / 100.0); }
    double driverMoney(Order o) { return r2(o.deliveryCost - commission(o)); }
    List<Order> completed(Driver d) {
        List<Order> l = new ArrayList<>();
        for (Order o : s.orders) if ("Completed".equals(o.status) && Integer.valueOf(d.id).equals(o.driverId)) l.add(o);
        l.sort(Comparator.comparingLong((Order o) -> o.completed).reversed());
        return l;
    }
    double totalEarnings(Driver d) { double t = 0; for (Order o : completed(d)) t += driverMoney(o); return r2(t); }
    double handTotal(Driver d) { double t = 0; for (Order o : completed(d)) if (!o.settled) t += commission(o); return r2(t); }
    double balance(Driver d) {
        double t = -handTotal(d);
        for (Activity a : s.walletActivities) if (a.driverId == d.id) t += a.transactionMoney;
        return r2(t);
    }
    double rating(Driver d) {
        double sum = 0; int n = 0;
        for (Review r : s.reviews) if (r.driverId == d.id) { sum += r.rate; n++; }
        return n == 0 ? 0.0 : Math.round(sum / n * 10.0) / 10.0;
    }

    // ---- online state ----
    void openSession(Driver d, long now) { Session x = new Session(); x.start = now; d.onlineSessions.add(x); }
    void setOnline(Driver d, boolean online) {
        long now = now();
        if (online && !d.online) openSession(d, now);
        if (!online) for (Session x : d.onlineSessions) if (x.end == 0) x.end = now;
        d.online = online;
    }
    double onlineHours(Driver d, long from, long to) {
        long ms = 0;
        for (Session x : d.onlineSessions) ms += Math.max(0, Math.min(x.end == 0 ? to : x.end, to) - Math.max(x.start, from));
        return r2(ms / 3_600_000.0);
    }

    // ---- JSON ----
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1]; String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }
    static String ts(long ms) { return ms == 0 ? null : TS.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault())); }
    static String day(long ms) { return ms == 0 ? null : DAY.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault())); }
    String img(String path) { return path == null || path.isEmpty() || path.contains("://") ? (path == null ? "" : path) : root + path; }
    static double km(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dl / 2), 2);
            return Math.round(2 * 6371.0 * Math.asin(Math.sqrt(h)) * 10.0) / 10.0;
        } catch (RuntimeException e) { return 0.0; }
    }
    String fromAddress(Order o) { Store st = store(o); return st != null ? st.address : o.fromAddress; }
    String fromLat(Order o) { Store st = store(o); return st != null ? st.lat : o.fromLat; }
    String fromLng(Order o) { Store st = store(o); return st != null ? st.lng : o.fromLng; }
    double distance(Order o) { Address a = address(o); return km(fromLat(o), fromLng(o), a.latitude, a.longitude); }

    JsonObject userJson(Driver d) {
        int total = 0;
        for (Order o : s.orders) if (Integer.valueOf(d.id).equals(o.driverId)) total++;
        return obj("id", d.id, "name", d.name, "email", d.email, "phone", d.phone, "image", img(d.image),
                "address", d.address, "longitude", d.longitude, "latitude", d.latitude, "status", d.active,
                "online", d.online, "is_verified", d.verified, "device_token", d.deviceToken,
                "count_total_orders", total, "count_success_orders", completed(d).size(),
                "count_rejected_orders", d.rejectedCount, "count_timeout_orders", (double) d.timeoutCount,
                "total_earnings", totalEarnings(d), "rating", rating(d), "balance", balance(d));
    }
    static JsonObject addressJson(Address a, int userId) {
        return obj("id", a.id, "user_id", userId, "type", a.type, "address", a.address, "street_name", a.streetName,
                "building", a.building, "floor", a.floor, "apartment", a.apartment, "special_marque", a.specialMarque,
                "additional_info", a.additionalInfo, "latitude", a.latitude, "longitude", a.longitude);
    }
    JsonObject currentOrderJson(Order o, Driver d) {
        Store st = store(o); Customer c = customer(o); Address a = address(o);
        return obj("id", o.id, "order_number", o.orderNumber, "status", o.status, "type", o.type,
                "address", a.address, "address_id", a.id, "branch_id", o.storeId, "created_at", ts(o.created),
                "updated_at", ts(o.updated), "deliver_from_address", fromAddress(o), "deliver_from_lat", fromLat(o),
                "deliver_from_lng", fromLng(o), "deliver_to_address", a.address, "deliver_to_lat", a.latitude,
                "deliver_to_lng", a.longitude, "discount_value", o.discountValue, "distance", distance(o),
                "driver_id", o.driverId, "notes", o.notes, "payment", o.payment, "place_id", null,
                "searching_distance", km(d.latitude, d.longitude, fromLat(o), fromLng(o)),
                "store_id", o.storeId, "store_image", st == null ? "" : img(st.image), "store_lat", fromLat(o),
                "store_lng", fromLng(o), "store_logo", st == null ? "" : img(st.logo), "store_name", st == null ? "" : st.name,
                "total_cost", total(o), "user_address", addressJson(a, c.id), "user_id", c.id,
                "user_image", img(c.image), "user_name", c.name, "user_phone", c.phone, "list_state", o.listState);
    }
    JsonObject orderJson(Order o) {
        Store st = store(o); Customer c = customer(o); Address a = address(o); Driver d = driverById(o.driverId);
        return obj("id", o.id, "order_number", o.orderNumber, "order_status", o.status, "order_type", o.type,
                "payment_status", o.paymentStatus, "store_name", st == null ? "" : st.name,
                "store_image", st == null ? "" : img(st.image), "total_cost", Math.round(total(o)), "user_id", c.id,
                "user_rated", o.userRated, "driver_rated", o.driverRated, "driver_id", d == null ? 0 : d.id,
                "driver_name", d == null ? "" : d.name, "driver_phone", d == null ? "" : d.phone,
                "driver_lat", d == null ? "" : d.latitude, "driver_lng", d == null ? "" : d.longitude,
                "driver_address", d == null ? "" : d.address, "deliver_from_lat", fromLat(o), "deliver_from_lng", fromLng(o),
                "deliver_to_lat", a.latitude, "deliver_to_lng", a.longitude, "created_at", ts(o.created));
    }
    JsonObject detailsJson(Order o) {
        Store st = store(o); Customer c = customer(o); Address a = address(o); Driver d = driverById(o.driverId);
        JsonArray items = new JsonArray();
        for (Item i : o.items)
            items.add(obj("item_id", i.itemId, "item_name", i.itemName, "item_image", img(i.itemImage),
                    "description", i.description == null ? "" : i.description, "item_cost", i.cost,
                    "item_quantity", i.quantity, "available", i.available, "variations", i.variations));
        return obj("id", o.id, "order_number", o.orderNumber, "order_status", o.status, "order_type", o.type,
                "order_time", ts(o.created), "arrived_time", ts(o.arrived), "invoice_date", day(o.completed != 0 ? o.completed : o.created),
                "company_address", s.settings.companyAddress, "tax_identification_number", s.settings.taxIdentificationNumber,
                "vat_percent", s.settings.vatPercent, "delivery_address", a.address, "delivery_address_object", addressJson(a, c.id),
                "delivery_cost", o.deliveryCost, "discount_value", o.discountValue, "sub_total", subTotal(o),
                "total_cost", total(o), "driver_name", d == null ? "" : d.name, "store_name", st == null ? "" : st.name,
                "user_name", c.name, "notes", o.notes, "payment_status", o.paymentStatus, "payment_type", o.payment,
                "items", items);
    }
    JsonObject priceListJson(Order o) {
        Customer c = customer(o); Driver d = driverById(o.driverId);
        JsonArray items = new JsonArray();
        for (Item i : o.items)
            items.add(obj("item_id", i.itemId, "item_name", i.itemName, "item_image", img(i.itemImage),
                    "item_description", i.description == null ? "" : i.description, "quantity", i.quantity,
                    "cost", i.cost, "available", i.available));
        return obj("order_id", o.id, "order_number", o.orderNumber, "payment", o.payment, "notes", o.notes == null ? "" : o.notes,
                "delivery_cost", o.deliveryCost, "discount_cost", o.discountValue, "sub_total_cost", subTotal(o),
                "total_cost", total(o), "driver_id", d == null ? null : String.valueOf(d.id), "driver_name", d == null ? "" : d.name,
                "driver_phone", d == null ? "" : d.phone, "driver_image", d == null ? "" : img(d.image),
                "user_id", String.valueOf(c.id), "user_name", c.name, "user_phone", c.phone, "user_image", img(c.image),
                "list_state", o.listState, "items", items);
    }

    // ---- the app's API (route is what follows the base URL) ----
    static final Map<String, String> ROUTES = Map.ofEntries(
            Map.entry("send-contact", "POST"), Map.entry("settings", "GET"), Map.entry("driver/login", "POST"),
            Map.entry("driver/current-order", "GET"), Map.entry("driver/delivery-action", "POST"),
            Map.entry("driver/cancel-order", "POST"), Map.entry("driver/badges", "POST"),
            Map.entry("driver/change-password", "POST"), Map.entry("driver/update-location", "POST"),
            Map.entry("driver/profile", "POST"), Map.entry("driver/update-profile", "POST"),
            Map.entry("driver/get-price-list", "POST"), Map.entry("driver/get-orders", "GET"),
            Map.entry("driver/wallet-activities", "POST"), Map.entry("driver/get-earnings", "POST"),
            Map.entry("driver/rate-user", "POST"), Map.entry("driver/order-action", "POST"),
            Map.entry("driver/myReviews", "GET"), Map.entry("driver/logout", "POST"), Map.entry("driver/send-code", "POST"),
            Map.entry("driver/order-details", "GET"), Map.entry("driver/verify-code", "POST"),
            Map.entry("driver/list-offers", "GET"));

    synchronized Reply api(String route, Req r) {
        Map<String, String> p = r.params;
        switch (route) {
            case "send-contact": return sendContact(r);
            case "settings": return settings(r.lang);
            case "driver/login": return login(p);
            case "driver/send-code": return sendCode(p.get("phone"));
            case "driver/verify-code": return verifyCode(p.get("code"));
            default:
        }
        Driver d = r.bearer == null ? null : driverById(tokens.get(r.bearer));
        if (d == null) return fail(401, "Unauthenticated");
        switch (route) {
            case "driver/current-order": {
                Order o = currentOrder(d);
                return o == null ? fail(404, "No current order") : ok("Current order", currentOrderJson(o, d));
            }
            case "driver/delivery-action": return deliveryAction(d, r);
            case "driver/cancel-order": return cancelOrder(d, p);
            case "driver/badges": return badges(d);
            case "driver/change-password": return changePassword(d, p);
            case "driver/update-location": return updateLocation(d, p);
            case "driver/profile": return ok("Profile", userJson(d));
            case "driver/update-profile": return updateProfile(d, r);
            case "driver/get-price-list": {
                Order o = order(p.get("order_id"));
                if (o == null || !Integer.valueOf(d.id).equals(o.driverId)) return fail(404, "Order not found");
                return ok("Price list of order " + o.orderNumber, priceListJson(o));
            }
            case "driver/get-orders": return orders(d, p.get("date"));
            case "driver/wallet-activities": return wallet(d);
            case "driver/get-earnings": return earnings(d, p.get("date_flag"));
            case "driver/rate-user": return rateUser(d, p);
            case "driver/order-action": return orderAction(d, p);
            case "driver/myReviews": return reviews(d);
            case "driver/logout":
                tokens.remove(r.bearer);
                return ok("Logged out", null);
            case "driver/order-details": {
                Order o = order(p.get("order_id"));
                if (o == null || !(Integer.valueOf(d.id).equals(o.driverId) || "Pending".equals(o.status))) return fail(404, "Order not found");
                return ok("Order details", detailsJson(o));
            }
            case "driver/list-offers": return offers(d);
            default: return fail(404, "Unknown path " + route);
        }
    }

    Reply sendContact(Req r) {
        Map<String, String> p = r.params;
        String name = p.getOrDefault("username", "").trim(), phone = p.getOrDefault("phone", "").trim(),
                message = p.getOrDefault("message", "").trim();
        if (name.isEmpty() || phone.isEmpty() || message.isEmpty()) return fail(422, "Name, phone and message are required");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("username", name); m.put("phone", phone); m.put("message", message); m.put("created_at", ts(now()));
        Driver d = r.bearer == null ? null : driverById(tokens.get(r.bearer));
        if (d != null) m.put("driver_id", String.valueOf(d.id));
        contacts.add(m);
        return ok("Your message has been sent", null);
    }

    Reply settings(String lang) {
        String l = "ar".equals(lang) ? "ar" : "en";
        Settings st = s.settings;
        return ok("Settings", obj("id", st.id, "about", st.about.getOrDefault(l, st.about.get("en")),
                "privacy", st.privacy.getOrDefault(l, st.privacy.get("en")),
                "terms", st.terms.getOrDefault(l, st.terms.get("en")), "music", st.music));
    }

    String issueToken(Driver d) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 40; i++) b.append(Character.forDigit(random.nextInt(16), 16));
        tokens.put(b.toString(), d.id);
        return b.toString();
    }

    Reply login(Map<String, String> p) {
        Driver d = driverByPhone(p.getOrDefault("phone", ""));
        if (d == null) return fail(404, "This phone number is not registered");
        if (!d.password.equals(p.get("password"))) return fail(401, "Wrong password");
        if (!d.verified) {
            newCode(d.phone);
            return fail(405, "Please verify your phone number first");
        }
        if (!d.active) return fail(403, "This account is suspended");
        String device = p.get("device_token");
        if (device != null && !device.isEmpty() && !"null".equals(device)) d.deviceToken = device;
        Reply reply = ok("Logged in successfully", userJson(d));
        reply.token = issueToken(d);
        return reply;
    }

    String newCode(String phone) {
        String code;
        do code = String.format(Locale.ROOT, "%04d", random.nextInt(10_000)); while (codes.containsValue(code));
        codes.put(phone, code);
        return code;
    }

    Reply sendCode(String phone) {
        Driver d = phone == null ? null : driverByPhone(phone);
        if (d == null) return fail(404, "This phone number is not registered");
        newCode(d.phone);
        return ok("A verification code has been sent to " + d.phone, null);
    }

    Reply verifyCode(String code) {
        String phone = null;
        for (Map.Entry<String, String> e : codes.entrySet()) if (e.getValue().equals(code)) phone = e.getKey();
        if (phone == null) return fail(422, "The verification code is invalid");
        codes.remove(phone);
        Driver d = driverByPhone(phone);
        d.verified = true;
        Reply reply = ok("Your phone number is verified", userJson(d));
        reply.token = issueToken(d);
        return reply;
    }

    Reply changePassword(Driver d, Map<String, String> p) {
        String pw = p.getOrDefault("password", "");
        if (pw.length() < 6) return fail(422, "The password must be at least 6 characters");
        if (!pw.equals(p.get("password_confirmation"))) return fail(422, "The password confirmation does not match");
        d.password = pw;
        return ok("Password changed successfully", null);
    }

    Reply updateLocation(Driver d, Map<String, String> p) {
        String lat = p.get("latitude"), lng = p.get("longitude");
        boolean toggle = "1".equals(p.get("flag"));
        if (lat != null && lng != null) {
            try { Double.parseDouble(lat); Double.parseDouble(lng); } catch (NumberFormatException e) { return fail(422, "Invalid location"); }
            d.latitude = lat; d.longitude = lng;
        } else if (!toggle) return fail(422, "latitude and longitude are required");
        if (toggle) setOnline(d, !d.online);
        return ok(toggle ? (d.online ? "You are online" : "You are offline") : "Location updated", userJson(d));
    }

    Reply updateProfile(Driver d, Req r) {
        String name = r.params.getOrDefault("name", "").trim(), email = r.params.getOrDefault("email", "").trim();
        if (name.isEmpty()) return fail(422, "The name field is required");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(422, "The email must be a valid email address");
        d.name = name; d.email = email;
        if (r.file != null) {
            String ext = r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
            String path = "uploads/driver-" + d.id + "-" + (uploads.size() + 1) + ext.toLowerCase();
            uploads.put(path, r.file);
            d.image = path;
        }
        return ok("Profile updated successfully", userJson(d));
    }

    Reply orders(Driver d, String date) {
        LocalDate day;
        try { day = LocalDate.parse(date == null ? "" : date, DAY); } catch (DateTimeParseException e) { return fail(422, "date must be yyyy-MM-dd"); }
        JsonArray a = new JsonArray();
        List<Order> l = new ArrayList<>(s.orders);
        l.sort(Comparator.comparingLong((Order o) -> o.created).reversed());
        for (Order o : l) if (Integer.valueOf(d.id).equals(o.driverId) && day.toString().equals(day(o.created))) a.add(orderJson(o));
        return ok(a.size() + " orders", a);
    }

    Reply wallet(Driver d) {
        List<Object[]> rows = new ArrayList<>();   // {time, json}
        for (Order o : completed(d))
            rows.add(new Object[]{o.completed, obj("order_id", o.id, "order_number", o.orderNumber, "order_date", day(o.completed),
                    "type", "Bill", "description", "Order " + o.orderNumber, "transaction_money", total(o),
                    "driver_money", driverMoney(o), "hand_money", commission(o), "collected", o.settled ? "1" : "0")});
        for (Activity a : s.walletActivities)
            if (a.driverId == d.id)
                rows.add(new Object[]{a.created, obj("order_id", null, "order_number", "", "order_date", day(a.created),
                        "type", a.type, "description", a.description, "transaction_money", a.transactionMoney,
                        "driver_money", 0.0, "hand_money", 0.0, "collected", "1")});
        rows.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        JsonArray list = new JsonArray();
        for (Object[] row : rows) list.add((JsonElement) row[1]);
        return ok("Wallet", obj("activities", list, "has_wallet_pin", d.hasWalletPin, "total_earnings", totalEarnings(d),
                "wallet_balance", balance(d), "wallet_id", String.format(Locale.ROOT, "W-%05d", d.id), "hand_total_money", handTotal(d)));
    }

    /** date_flag: "today" (since midnight), "week" (today and the 6 days before), "month" (today and the 29 days before). */
    Reply earnings(Driver d, String flag) {
        int days;
        if ("today".equals(flag)) days = 0;
        else if ("week".equals(flag)) days = 6;
        else if ("month".equals(flag)) days = 29;
        else return fail(422, "date_flag must be today, week or month");
        long now = now();
        long from = LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double sum = 0; int n = 0; Order last = null;
        for (Order o : completed(d)) if (o.completed >= from) { sum += driverMoney(o); n++; if (last == null) last = o; }
        JsonObject bill = last == null ? null : obj("delivery_cost", last.deliveryCost, "discount_value", last.discountValue,
                "sub_total", subTotal(last), "total_cost", total(last));
        return ok("Earnings", obj("earnings", r2(sum), "success_orders", n, "time_online_hours", onlineHours(d, from, now),
                "last_bill", bill));
    }

    Reply badges(Driver d) {
        int done = completed(d).size();
        Badge current = null; JsonArray all = new JsonArray();
        for (Badge b : s.settings.badges) {
            all.add(obj("title", b.title, "image", img(b.image), "num_of_orders", b.numOfOrders));
            if (b.numOfOrders <= done && (current == null || b.numOfOrders >= current.numOfOrders)) current = b;
        }
        return ok("Badges", obj("badges_desc", s.settings.badgesDesc, "badges", obj("badges", all,
                "badge_num_of_orders", done, "badge_title", current == null ? "" : current.title,
                "badge_image", current == null ? "" : img(current.image))));
    }

    Reply reviews(Driver d) {
        List<Review> l = new ArrayList<>();
        for (Review r : s.reviews) if (r.driverId == d.id) l.add(r);
        l.sort(Comparator.comparingLong((Review r) -> r.created).reversed());
        JsonArray a = new JsonArray();
        for (Review r : l) {
            Customer c = customerById(r.userId);
            a.add(obj("id", r.id, "comment", r.comment, "created_at", ts(r.created), "rate", r.rate == Math.rint(r.rate) ? String.valueOf((long) r.rate) : String.valueOf(r.rate),
                    "user_name", c == null ? "" : c.name, "user_image", c == null ? "" : img(c.image)));
        }
        return ok("Reviews", obj("rate", rating(d), "reviews_count", l.size(), "reviews", a));
    }

    Reply offers(Driver d) {
        List<Offer> l = new ArrayList<>();
        for (Offer f : s.offers) if (f.driverId == d.id) l.add(f);
        l.sort(Comparator.comparingLong((Offer f) -> f.created).reversed());
        JsonArray a = new JsonArray();
        for (Offer f : l) {
            Order o = order(String.valueOf(f.orderId)); Store st = store(o); Customer c = customer(o);
            int pending = 0;
            for (Offer g : s.offers) if (g.orderId == o.id && "Pending".equals(g.status)) pending++;
            double rate = c.ratings.stream().mapToDouble(Double::doubleValue).average().orElse(0);
            a.add(obj("id", f.id, "order_id", o.id, "order_number", o.orderNumber, "order_type", o.type, "order_payment", o.payment,
                    "offer_cost", f.offerCost, "offer_status", f.status, "pending_offers_count", pending,
                    "store_name", st == null ? "" : st.name, "store_image", st == null ? "" : img(st.image),
                    "total_cost", Math.round(total(o)), "distance", Math.round(distance(o)), "user_id", c.id, "user_name", c.name,
                    "user_phone", c.phone, "user_image", img(c.image), "user_rate", Math.round(rate), "created_at", ts(f.created)));
        }
        return ok(a.size() + " offers", a);
    }

    Reply orderAction(Driver d, Map<String, String> p) {
        Order o = order(p.get("order_id"));
        if (o == null) return fail(404, "Order not found");
        if (!"Pending".equals(o.status) || o.driverId != null) return fail(422, "This order is no longer available");
        String type = p.getOrDefault("type", "");
        if ("rejected".equals(type)) {
            o.rejectedBy.add(d.id);
            if ("timer".equals(p.get("reject_type"))) d.timeoutCount++; else d.rejectedCount++;
            return ok("Order rejected", null);
        }
        if (!"accepted".equals(type)) return fail(422, "type must be accepted or rejected");
        double cost;
        try { cost = Double.parseDouble(p.getOrDefault("offer_cost", "").trim()); } catch (NumberFormatException e) { cost = -1; }
        if (cost <= 0) return fail(422, "Enter a valid offer cost");
        if (pendingOffer(o, d.id) != null) return fail(422, "You already sent an offer for this order");
        Offer f = new Offer();
        f.id = nextId++; f.orderId = o.id; f.driverId = d.id; f.offerCost = r2(cost); f.status = "Pending"; f.created = now();
        s.offers.add(f);
        return ok("Your offer has been sent to the client", obj("offer_id", f.id, "order_id", o.id, "offer_cost", f.offerCost));
    }

    Reply deliveryAction(Driver d, Req r) {
        Order o = currentOrder(d);
        if (o == null || "Pending".equals(o.status)) return fail(404, "No current order");
        String id = r.params.get("order_id");
        if (id != null && order(id) != o) return fail(404, "Order not found");
        if (r.json.has("price_list") && r.json.get("price_list").isJsonObject()) return sendPrices(o, r.json.getAsJsonObject("price_list"));
        if (r.params.containsKey("retry_calculate")) {
            if (!"ArriveToStore".equals(o.status) || "none".equals(o.listState)) return fail(422, "Send the price list first");
            if ("accepted".equals(o.listState)) return fail(422, "The client already accepted the list");
            o.listState = "sent"; o.retries++; o.updated = now();
            return ok("The price list has been sent to the client again", priceListJson(o));
        }
        if ("ArriveToStore".equals(o.status))
            return fail(422, "none".equals(o.listState) ? "Send the price list first" : "Waiting for the client to accept the price list");
        if ("Completed".equals(o.status)) return fail(422, "This order is already completed");
        o.status = STEPS.get(STEPS.indexOf(o.status) + 1);
        o.updated = now();
        if ("Arrived".equals(o.status)) o.arrived = o.updated;
        if ("Completed".equals(o.status)) { o.completed = o.updated; o.paymentStatus = "Paid"; }
        return ok("Order status: " + o.status, currentOrderJson(o, d));
    }

    Reply sendPrices(Order o, JsonObject list) {
        if (!"ArriveToStore".equals(o.status)) return fail(422, "The price list is sent at the store");
        if ("accepted".equals(o.listState)) return fail(422, "The client already accepted the list");
        Map<Integer, JsonObject> sent = new HashMap<>();
        if (list.has("items") && list.get("items").isJsonArray())
            for (JsonElement e : list.getAsJsonArray("items"))
                if (e.isJsonObject() && e.getAsJsonObject().has("item_id")) sent.put(e.getAsJsonObject().get("item_id").getAsInt(), e.getAsJsonObject());
        double[] cost = new double[o.items.size()]; int[] available = new int[o.items.size()];
        for (int k = 0; k < o.items.size(); k++) {
            Item i = o.items.get(k); JsonObject e = sent.get(i.itemId);
            cost[k] = e != null && e.has("cost") && !e.get("cost").isJsonNull() ? e.get("cost").getAsDouble() : i.cost;
            available[k] = e != null && e.has("available") && !e.get("available").isJsonNull() ? e.get("available").getAsInt() : i.available;
            if (available[k] == 1 && cost[k] <= 0) return fail(422, "Write the price of " + i.itemName);
        }
        for (int k = 0; k < o.items.size(); k++) { o.items.get(k).cost = r2(cost[k]); o.items.get(k).available = available[k]; }
        if (list.has("notes") && !list.get("notes").isJsonNull()) o.notes = list.get("notes").getAsString().isEmpty() ? o.notes : list.get("notes").getAsString();
        o.listState = "sent"; o.updated = now();
        return ok("The price list has been sent to the client", priceListJson(o));
    }

    Reply cancelOrder(Driver d, Map<String, String> p) {
        Order o = order(p.get("order_id"));
        if (o == null || !Integer.valueOf(d.id).equals(o.driverId)) return fail(404, "Order not found");
        if (!ACTIVE.contains(o.status)) return fail(422, "This order can no longer be canceled");
        String reason = p.getOrDefault("cancel_request", "").trim();
        if (reason.isEmpty()) return fail(422, "Write the reason");
        o.status = "Driver-Canceled"; o.cancelReason = reason; o.updated = now();
        return ok("The order has been canceled", null);
    }

    Reply rateUser(Driver d, Map<String, String> p) {
        Order o = order(p.get("order_id"));
        if (o == null || !Integer.valueOf(d.id).equals(o.driverId)) return fail(404, "Order not found");
        if (!"Completed".equals(o.status)) return fail(422, "The order is not completed yet");
        if (o.userRated) return fail(422, "You already rated this client");
        double rate;
        try { rate = Double.parseDouble(p.getOrDefault("rate", "").trim()); } catch (NumberFormatException e) { rate = 0; }
        if (rate < 1 || rate > 5) return fail(422, "rate must be between 1 and 5");
        customer(o).ratings.add(rate);
        o.userRated = true; o.updated = now();
        return ok("Thank you for rating the client", null);
    }

    // ---- the customer's side ----
    synchronized Reply customer(String route, Req r) {
        Map<String, String> p = r.params;
        if ("new-order".equals(route)) return newOrder(r);
        Order o = order(p.get("order_id"));
        if (o == null) return fail(404, "Order not found");
        boolean accept = !"false".equals(p.get("accept")) && !"0".equals(p.get("accept"));
        switch (route) {
            case "order": return ok("Order", detailsJson(o));
            case "offer-reply": {
                Offer f = null;
                for (Offer g : s.offers)
                    if (g.orderId == o.id && "Pending".equals(g.status) && (p.get("offer_id") == null || p.get("offer_id").equals(String.valueOf(g.id)))) f = g;
                if (f == null || !"Pending".equals(o.status)) return fail(404, "No pending offer for this order");
                if (!accept) { f.status = "Rejected"; return ok("Offer rejected", null); }
                for (Offer g : s.offers) if (g.orderId == o.id && g != f && "Pending".equals(g.status)) g.status = "Rejected";
                f.status = "Accepted";
                o.driverId = f.driverId; o.deliveryCost = f.offerCost; o.status = "AcceptedDelivery";
                o.accepted = o.updated = now();
                return ok("Offer accepted", detailsJson(o));
            }
            case "confirm-list":
                if (!"ArriveToStore".equals(o.status) || !"sent".equals(o.listState)) return fail(422, "No price list waits for the client");
                o.listState = accept ? "accepted" : "refused"; o.updated = now();
                if (accept) o.status = "AcceptedList";
                return ok(accept ? "Price list accepted" : "Price list refused", priceListJson(o));
            case "cancel-order":
                if (!"Pending".equals(o.status) && !ACTIVE.contains(o.status)) return fail(422, "This order can no longer be canceled");
                o.status = "User-Canceled"; o.cancelReason = p.getOrDefault("reason", ""); o.updated = now();
                for (Offer g : s.offers) if (g.orderId == o.id && "Pending".equals(g.status)) g.status = "Rejected";
                return ok("Order canceled", null);
            case "rate-driver": {
                if (!"Completed".equals(o.status) || o.driverRated) return fail(422, "This order cannot be rated");
                double rate;
                try { rate = Double.parseDouble(p.getOrDefault("rate", "")); } catch (NumberFormatException e) { rate = 0; }
                if (rate < 1 || rate > 5) return fail(422, "rate must be between 1 and 5");
                Review rv = new Review();
                rv.id = nextId++; rv.driverId = o.driverId; rv.orderId = o.id; rv.userId = o.customerId; rv.rate = rate;
                rv.comment = p.getOrDefault("comment", ""); rv.created = now();
                s.reviews.add(rv); o.driverRated = true;
                return ok("Thank you for rating the driver", null);
            }
            default: return fail(404, "Unknown path customer/" + route);
        }
    }

    Reply newOrder(Req r) {
        Map<String, String> p = r.params;
        Order o = new Order();
        o.customerId = p.containsKey("customer_id") ? (int) Double.parseDouble(p.get("customer_id")) : s.customers.get(0).id;
        if (customerById(o.customerId) == null) return fail(404, "Customer not found");
        o.storeId = p.containsKey("store_id") ? Integer.valueOf((int) Double.parseDouble(p.get("store_id"))) : s.stores.get(0).id;
        Store st = store(o);
        if (st == null) return fail(404, "Store not found");
        o.addressId = p.containsKey("address_id") ? (int) Double.parseDouble(p.get("address_id")) : address(o).id;
        o.type = p.getOrDefault("type", "Store"); o.payment = p.getOrDefault("payment", "Cash"); o.notes = p.get("notes");
        if (r.json.has("items") && r.json.get("items").isJsonArray()) {
            for (JsonElement e : r.json.getAsJsonArray("items")) {
                Item i = SEED_GSON.fromJson(e, Item.class); fillFromMenu(st, i);
                if (i.itemName == null) return fail(422, "Unknown item " + i.itemId);
                i.cost = 0; i.available = 1; o.items.add(i);
            }
        } else for (Item m : st.menu.subList(0, Math.min(2, st.menu.size()))) {
            Item i = new Item(); i.itemId = m.itemId; fillFromMenu(st, i); o.items.add(i);
        }
        o.id = nextId++; o.orderNumber = "WD-" + o.id; o.created = o.updated = now();
        s.orders.add(o);
        return ok("Order placed", detailsJson(o));
    }

    // ---- the push endpoint NotificationHelper posts to (FCM legacy style) ----
    synchronized JsonObject push(String authorization, String body) {
        JsonObject msg;
        // A body that is not a JSON object is kept as {"raw": body}. Having no "to", it comes back
        // as a MissingRegistration result rather than the parse error that FCM's legacy endpoint
        // gives for malformed JSON.
        try { msg = com.google.gson.JsonParser.parseString(body).getAsJsonObject(); } catch (RuntimeException e) { msg = obj("raw", body); }
        String to = msg.has("to") && !msg.get("to").isJsonNull() ? msg.get("to").getAsString() : null;
        String recipient = null;
        for (Driver d : s.drivers) if (to != null && to.equals(d.deviceToken)) recipient = "driver:" + d.id;
        for (Customer c : s.customers) if (to != null && to.equals(c.deviceToken)) recipient = "customer:" + c.id;
        // The Authorization header is only stored with the push and never checked, so any key or
        // none succeeds; FCM's legacy endpoint rejects a missing or wrong server key with 401.
        pushes.add(obj("id", pushes.size() + 1, "received_at", ts(now()), "authorization", authorization,
                "to", to, "recipient", recipient, "body", msg));
        JsonArray results = new JsonArray();
        // Any non-null "to" gets a success result with a generated message_id, even when recipient
        // stayed null because no driver or customer holds that token, and a registration_ids list
        // is ignored. FCM's legacy endpoint reports errors such as NotRegistered or
        // InvalidRegistration for unknown tokens and sends to every entry of registration_ids.
        results.add(to == null ? obj("error", "MissingRegistration") : obj("message_id", "0:" + now() + "%" + pushes.size()));
        return obj("multicast_id", 1000L + pushes.size(), "success", to == null ? 0 : 1, "failure", to == null ? 1 : 0,
                "canonical_ids", 0, "results", results);
    }

    synchronized JsonObject state() {
        JsonArray drivers = new JsonArray();
        for (Driver d : s.drivers) {
            Order o = currentOrder(d);
            drivers.add(obj("id", d.id, "phone", d.phone, "verified", d.verified, "online", d.online, "latitude", d.latitude,
                    "longitude", d.longitude, "device_token", d.deviceToken, "current_order_id", o == null ? null : o.id,
                    "current_order_status", o == null ? null : o.status, "list_state", o == null ? null : o.listState));
        }
        JsonArray orders = new JsonArray();
        for (Order o : s.orders) orders.add(obj("id", o.id, "status", o.status, "driver_id", o.driverId, "list_state", o.listState));
        return obj("drivers", drivers, "orders", orders, "codes", new Gson().toJsonTree(codes),
                "contacts", new Gson().toJsonTree(contacts), "push_count", pushes.size());
    }
}
