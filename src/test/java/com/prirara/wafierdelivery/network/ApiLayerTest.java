/*
 * Runs every request MainViewModel makes against ApiServer, using the same view-model calls and
 * liveData blocks the screens use, and checks both the answer and the server's state afterwards.
 * The helpers build on each other: live wraps a block into LiveData, await observes it until the
 * first non-LOADING Resource, ok asserts SUCCESS with a body status of 200, and row defers one
 * such check so a list of them runs in order. Expected values come from ApiServer's accessors or
 * from the seed resource, so the checks follow the seed rather than fixed copies of it. A fresh
 * MainViewModel is built before each test. Requests count as signed in only when Hawk holds a
 * token under "accessToken", which signedIn or an explicit Hawk.put provides.
 */
package com.prirara.wafierdelivery.network;

import static org.junit.Assert.*;

import androidx.lifecycle.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.PriceListModel;
import com.prirara.wafierdelivery.network.models.SendListPrice;
import com.prirara.wafierdelivery.network.models.UserModel;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;

import app.api.ApiClient;
import app.api.AppApiHelper;
import app.ui2.Resource;
import app.ui2.ResourceStatus;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.requests.*;
import backend.ApiServer;
import testsupport.AppTest;

/**
 * Issue 3: every ApiService path, through the view model and request blocks as the screens join them, against
 * the backend replacement; a transport failure; the headers ApiClient's interceptor adds.
 */
public class ApiLayerTest extends AppTest {
    /**
     * PHONE is the seeded driver most tests sign in as. NEW is the phone the auth test verifies by
     * code, logs in with and then edits.
     */
    static final String PHONE = "+966500000001", NEW = "+966500000002";
    /**
     * The order the order-flow test carries from accepted offer to completion; some maps in that
     * test spell it as the literal "1007", so the two must change together.
     */
    static final int ORDER = 1007;
    MainViewModel vm;

    @Before
    public void viewModel() {
        // A new ViewModelStore for each test means no view model or LiveData is carried from one
        // test into the next. The factory wraps ApiClient.apiHelper, so every request passes
        // through the client's interceptor.
        vm = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(new AppApiHelper(ApiClient.apiHelper)))
                .get(MainViewModel.class);
    }

    /** liveData(Dispatchers.IO, block = X(...)) as the screens write it (5 s: liveData's default timeout). */
    static <T> LiveData<T> live(Function2<? super LiveDataScope<T>, ? super Continuation<? super Unit>, ?> block) {
        // From Java a Kotlin suspend block is a Function2 of LiveDataScope and Continuation.
        // liveData starts the block only once the LiveData has an active observer, which await
        // supplies.
        return CoroutineLiveDataKt.liveData(Dispatchers.getIO(), 5000L, block);
    }

    /** Observes until a non-LOADING Resource arrives. */
    static <T> Resource<T> await(LiveData<Resource<T>> live) {
        // Collects every emission, LOADING ones included, in the order they are delivered.
        List<Resource<T>> seen = new ArrayList<>();
        Observer<Resource<T>> observer = seen::add;
        live.observeForever(observer);
        try {
            // The condition looks only at the latest emission. A LOADING followed by SUCCESS or
            // ERROR therefore ends the wait on that answer, while an empty list keeps waiting.
            waitFor("an answer", () -> !seen.isEmpty() && seen.get(seen.size() - 1).status != ResourceStatus.LOADING);
        } finally {
            // The observer is removed even when the wait fails, so the LiveData goes inactive and
            // a failed test leaves no active observer behind.
            live.removeObserver(observer);
        }
        // The last emission is returned, which the wait has shown is not LOADING.
        return seen.get(seen.size() - 1);
    }

    /** SUCCESS with a body of status 200. */
    static <D> ApiResponse<D> ok(String name, LiveData<Resource<ApiResponse<D>>> live) {
        Resource<ApiResponse<D>> r = await(live);
        // The name of the call leads both failure messages, followed by the whole Resource or the
        // server's msg, so a failing row in a long list names its path.
        assertEquals(name + ": " + r, ResourceStatus.SUCCESS, r.status);
        // Boxing 200 makes assertEquals compare two Integer objects.
        assertEquals(name + ": " + r.data.getMsg(), Integer.valueOf(200), r.data.getStatus());
        return r.data;
    }

    /**
     * The call to ok is delayed until the Runnable runs, so a list of rows waits on its answers
     * one at a time, in list order, each with its own check on the data.
     */
    static <D> Runnable row(String name, LiveData<Resource<ApiResponse<D>>> live, Consumer<D> check) {
        return () -> check.accept(ok(name, live).getData());
    }

    /**
     * Reads the arguments as key, value pairs: map("a", "1", "b", "2") gives {a=1, b=2}. A
     * repeated key keeps its last value, and an odd count throws on the unpaired key.
     */
    static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static JsonObject seed() {
        // Parses the seed.json resource next to ApiServer on every call, so each caller gets its
        // own tree and cannot change what another reads.
        return JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"))).getAsJsonObject();
    }

    /** How many of the seed's rows under `key` match. */
    static long seedCount(String key, Predicate<JsonObject> filter) {
        // For example, seedCount("reviews", r -> r.get("driver_id").getAsInt() == 1) counts the
        // review rows whose driver_id is 1.
        return seed().getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject).filter(filter).count();
    }

    LiveData<Resource<ApiResponse<UserModel>>> login(String password) {
        // Logs in as NEW with the given password. The auth test expects success with it, and then
        // a 401 once the password has changed.
        return live(LoginContinuationKt.LoginContinuation(vm, map("phone", NEW, "password", password)));
    }

    static int status(LiveData<Resource<ApiResponse<UserModel>>> live) {
        // Reads the status from the body, not from the Resource. This relies on a refused request
        // such as a 401 still arriving with a body, since a null body would throw here.
        return await(live).data.getStatus();
    }

    /** The data of an Any-typed answer (a JSON object). */
    static Map<?, ?> dataMap(String name, LiveData<Resource<ApiResponse<Object>>> live) {
        // Data typed as Any arrives as a Map whose JSON numbers are Doubles, which is why the
        // offer cost below is compared with 15.0.
        return (Map<?, ?>) ok(name, live).getData();
    }

    @Test
    public void everyReadPathMapsA200BodyToSuccessWithItsData() {
        signedIn(PHONE);
        JsonObject driver = ApiServer.driver(PHONE), seed = seed();
        String today = LocalDate.now().toString();
        JsonObject done = seed.getAsJsonArray("orders").get(0).getAsJsonObject(); // 1001, Completed today
        // Each row's LiveData is built while the list is built, but the waits and checks happen
        // only as forEach runs each Runnable, and the first failure stops the rest. The earnings
        // row expects the count of seed orders that are Completed and finished less than 29 × 1440
        // minutes ago, which is the "month" period.
        List.of(
                row("profile", vm.profile(), d -> assertEquals(driver.get("name").getAsString(), d.getName())),
                row("current-order", vm.currentOrder(), d -> assertEquals(ApiServer.currentOrderId(PHONE), d.getId())),
                row("get-price-list", vm.getPriceList(map("order_id", "1001")),
                        d -> assertEquals(done.getAsJsonArray("items").size(), d.getItems().size())),
                row("get-orders", live(OrdersFetchKt.OrdersFetch(vm, map("date", today), null)), d -> assertTrue(d.stream()
                        .anyMatch(o -> o.getId() == 1001 && o.getOrderStatus().equals(ApiServer.orderStatus(1001))))),
                row("order-details", vm.orderDetails(map("order_id", "1001")), d -> assertEquals(done.get("order_number").getAsString(), d.getOrderNumber())),
                row("get-earnings", EarningsFetchKt.EarningsFetch(map("date_flag", "month")), d -> assertEquals(seedCount("orders",
                        o -> o.get("status").getAsString().equals("Completed") && o.get("completed_ago_min").getAsInt() < 29 * 1440),
                        d.getSuccessOrders())),
                row("wallet-activities", vm.WalletActivitiesFetch(),
                        d -> assertEquals(driver.get("balance").getAsDouble(), d.getWalletBalance(), 0.001)),
                row("badges", live(BadgesCoroutineKt.BadgesCoroutine(vm, null)),
                        d -> assertEquals(driver.get("count_success_orders").getAsInt(), d.getBadges().getBadgeNumOfOrders().intValue())),
                row("myReviews", MyReviewsContinuationKt.MyReviewsContinuation(),
                        d -> assertEquals(seedCount("reviews", r -> r.get("driver_id").getAsInt() == 1), d.getReviewsCount())),
                row("list-offers", live(ListOffersContinuationKt.ListOffersContinuation(vm, null)),
                        d -> assertEquals(seedCount("offers", f -> f.get("driver_id").getAsInt() == 1), d.size())),
                row("settings", live(SettingsFlowKt.SettingsFlow(vm, null)), d -> assertEquals(
                        seed.getAsJsonObject("settings").getAsJsonObject("about").get("en").getAsString(), d.getAbout())))
                .forEach(Runnable::run);
    }

    @Test
    public void theOrderFlowWritesMoveTheOrderOnTheServer() {
        signedIn(PHONE);
        HashMap<String, String> order = map("order_id", String.valueOf(ORDER));
        // Accepting the offer answers with the cost as a number, so 15 comes back as 15.0.
        assertEquals(15.0, dataMap("order-action", vm.orderAction(map("type", "accepted", "order_id", "1007", "offer_cost", "15"))).get("offer_cost"));
        // replyOffer stands for the client accepting the driver's offer; 200 is its result.
        assertEquals(200, ApiServer.replyOffer(ORDER, true));
        // Each named step is the status the server reports after one plain delivery-action call.
        // The empty entry marks where the price-list exchange happens, between ArriveToStore and
        // OnWay, and it does not call deliveryAction.
        for (String step : List.of("GoToStore", "ArriveToStore", "", "OnWay", "Arrived", "Completed")) {
            if (step.isEmpty()) { // at the store: the priced list, sent again, then the client accepts it
                PriceListModel.GetPriceList list = ok("get-price-list", vm.getPriceList(order)).getData();
                // Every item gets the same cost, so the list sent back is fully priced.
                list.getItems().forEach(i -> i.setCost(4.5));
                SendListPrice send = new SendListPrice();
                send.setOrderId(list.getOrderId());
                send.setPrice_list(list);
                assertEquals("sent", dataMap("delivery-action SendListPrice", vm.sendPriceFetch(send)).get("list_state"));
                // The retry map carries no order_id, yet the list state it reports is still
                // "sent".
                assertEquals("sent", dataMap("delivery-action retry", vm.deliveryAction(map("retry_calculate", "1"))).get("list_state"));
                assertEquals(200, ApiServer.confirmList(ORDER, true));
                // This step has no status of its own, so the status checks below are skipped.
                continue;
            }
            // The answer must carry the new status and ApiServer must agree with it, so the app
            // and the server move together one step at a time.
            assertEquals(step, dataMap("delivery-action", vm.deliveryAction(order)).get("status"));
            assertEquals(step, ApiServer.orderStatus(ORDER));
        }
        ok("rate-user", vm.rateUser(map("order_id", "1007", "rate", "4", "comment", "Friendly")));
        // Once the completed order is rated, the driver has no current order left.
        assertNull(ApiServer.currentOrderId(PHONE));

        // newOrder creates a second order, used to test a cancel after an accepted offer.
        String other = String.valueOf(ApiServer.newOrder(null));
        ok("order-action", vm.orderAction(map("type", "accepted", "order_id", other, "offer_cost", "12")));
        assertEquals(200, ApiServer.replyOffer(Integer.parseInt(other), true));
        ok("cancel-order", vm.cancelOrder(map("order_id", other, "cancel_request", "The store is closed")));
        // A cancel by the driver after acceptance leaves the order as "Driver-Canceled".
        assertEquals("Driver-Canceled", ApiServer.orderStatus(Integer.parseInt(other)));

        // The latitude comes back as a string, so it is compared as text.
        assertEquals("24.7111", dataMap("update-location",
                vm.updateLocation(map("latitude", "24.7111", "longitude", "46.6222", "flag", "0"))).get("latitude"));
        assertArrayEquals(new String[]{"24.7111", "46.6222"}, ApiServer.lastLocation(PHONE));
    }

    @Test
    public void theAuthAndAccountWritesChangeTheDriver() throws Exception {
        ok("send-code", vm.sendCode(map("phone", NEW)));
        // The verification code is read from ApiServer.lastCode, which is what send-code produced
        // for NEW.
        ApiResponse<UserModel> verified = ok("verify-code", live(VerifyCodeFlowKt.VerifyCodeFlow(vm, map("code", ApiServer.lastCode(NEW)), null)));
        assertEquals(NEW, verified.getData().getPhone());
        assertTrue(ApiServer.driver(NEW).get("is_verified").getAsBoolean());
        ApiResponse<UserModel> login = ok("login", login("123456"));
        assertEquals(ApiServer.driver(NEW).get("name").getAsString(), login.getData().getName());
        // Storing the token in Hawk is what makes the account calls below authenticated.
        Hawk.put("accessToken", login.getToken());

        ok("change-password", vm.changePassword(map("password", "654321", "password_confirmation", "654321")));
        // After the change, the old password is refused with 401 and the new one is accepted.
        assertEquals(401, status(login("123456")));
        ok("login", login("654321"));

        assertEquals("Fahad N", ok("update-profile", live(UpdateProfileFlowKt.UpdateProfileFlow(vm,
                map("name", "Fahad N", "email", "fahad.n@example.com")))).getData().getName());
        assertEquals("Fahad N", ApiServer.driver(NEW).get("name").getAsString());
        // A small temporary file is enough, since the checks below look at the stored image path
        // and not at the picture.
        File photo = Files.write(Files.createTempFile("photo", ".png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'}).toFile();
        photo.deleteOnExit();
        MediaType text = MediaType.parse("multipart/form-data");
        // The text parts go as multipart bodies, and the email part is an empty string.
        HashMap<String, RequestBody> parts = new HashMap<>(Map.of("name", RequestBody.create("Fahad", text),
                "email", RequestBody.create("", text)));
        UserModel withPhoto = ok("update-profile multipart", live(UpdateProfileImageFlowKt.UpdateProfileImageFlow(vm, parts,
                MultipartBody.Part.createFormData("image", photo.getName(), RequestBody.create(photo, MediaType.parse("image/*")))))).getData();
        // The image path the app receives must match what the server stored, under /uploads/.
        assertEquals(ApiServer.driver(NEW).get("image").getAsString(), withPhoto.getImage());
        assertTrue(withPhoto.getImage(), withPhoto.getImage().contains("/uploads/"));

        ok("send-contact", live(SendContactCoroutineKt.SendContactCoroutine(vm, map("username", "Fahad", "phone", NEW, "message", "Payout?"), null)));
        List<Map<String, String>> contacts = ApiServer.contactMessages();
        // The newest contact message is the last one in the list.
        assertEquals("Payout?", contacts.get(contacts.size() - 1).get("message"));

        ok("logout", vm.logout());
        // After logout the same view model's profile request gets 401, which shows the session has
        // ended.
        assertEquals(401, status(vm.profile()));
    }

    @Test
    public void aTransportFailureMapsToErrorWithAMessage() {
        signedIn(PHONE);
        // The port is saved before stopping because the restart must reuse it, and the error
        // message is checked for it.
        int port = ApiServer.port();
        ApiServer.stop();
        try {
            Resource<ApiResponse<UserModel>> r = await(vm.profile());
            assertEquals(ResourceStatus.ERROR, r.status);
            // A transport failure yields ERROR with no body, and the message names the port that
            // could not be reached.
            assertNull(r.data);
            assertTrue(r.message, r.message.contains(String.valueOf(port)));
        } finally {
            ApiServer.start(port); // nothing between stop and here touches ApiServer (its accessors would start it)
        }
        signedIn(PHONE); // the restarted server is back at its seed
        ok("profile after the restart", vm.profile());
    }

    @Test
    public void theInterceptorSendsLangFromHawkAndTheTokenOnlyWhenThereIsOne() {
        JsonObject about = seed().getAsJsonObject("settings").getAsJsonObject("about");
        // With no language in Hawk, the about text is the English one.
        assertEquals(about.get("en").getAsString(), ok("settings", live(SettingsFlowKt.SettingsFlow(vm, null))).getData().getAbout());
        // Setting language_app to "ar" switches the about text the server returns.
        Hawk.put("language_app", "ar");
        assertEquals(about.get("ar").getAsString(), ok("settings", live(SettingsFlowKt.SettingsFlow(vm, null))).getData().getAbout());

        assertEquals(401, status(vm.profile())); // no token in Hawk
        // No token, an empty token and an unknown token are all refused with 401; only a token
        // issued for PHONE gets the profile.
        Hawk.put("accessToken", "");
        assertEquals(401, status(vm.profile()));
        Hawk.put("accessToken", "not-a-token");
        assertEquals(401, status(vm.profile()));
        Hawk.put("accessToken", ApiServer.issueToken(PHONE));
        assertEquals(PHONE, ok("profile", vm.profile()).getData().getPhone());
    }
}
