/*
 * Sends push notifications and localizes digits for display. The static entry point forwards to
 * one shared sender. That sender posts the JSON payload through Volley to a configurable push
 * endpoint with a server-key header, and logs the outcome through the shared response and error
 * listeners. The RequestQueue lives on the ServiceLocator singleton, which is created on the first
 * send. formatNumber reads the same stored language key that ApiClient sends as the lang header.
 */
package app.di;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;

import com.android.volley.toolbox.Volley;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class NotificationHelper {

    public static final NotificationSender helper = new NotificationSender(null);
    /**
     * This is the same object as helper, so both names refer to one sender.
     */
    public static final NotificationSender INSTANCE = helper;

    public static void sendPushNotification(JSONObject notification, Context context) {
        INSTANCE.sendNotification(notification, context);
    }

    public static final class NotificationSender {

        /**
         * The constructor stores nothing, and the static fields pass null for the marker.
         */
        public NotificationSender(DefaultConstructorMarker marker) {
        }

        public final String getLanguage() {
            // The language is read from storage on each call, with "en" when none has been saved.
            return Hawk.get("language_app", "en");
        }

        // Replaces Western digits with Arabic-Indic digits when the app language is Arabic
        public final String formatNumber(Context context, Number value) {

            String result;
            Objects.requireNonNull(context);
            // A Long gives whole numbers such as "42"; a Float gives forms like "12.5" or "1.0E10".
            // Only digits are replaced, so '.', 'E' and '-' stay as they are.
            String numberString = String.valueOf(value);

            try {
                // Only the exact value "ar" triggers conversion, and any other language returns
                // the Western digits unchanged.
                if (Objects.equals(String.valueOf(this.getLanguage()), "ar")) {
                    // Each of the ten passes compiles a one-digit pattern and replaces every
                    // match. The replacements are never in 0-9, so a later pass cannot touch an
                    // earlier one's output. With "ar", the value 12.5 becomes "١٢.٥".
                    String number1 = "1";
                    result = numberString;
                    Pattern compiledPattern = Pattern.compile(number1);
                    Pattern nativePattern = compiledPattern;
                    String replacement = "١";
                    result = nativePattern.matcher(result)
                            .replaceAll(replacement);

                    number1 = "2";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٢";
                    result = nativePattern.matcher(result)
                            .replaceAll(replacement);

                    number1 = "3";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٣";
                    result = nativePattern.matcher(result)
                            .replaceAll(replacement);

                    number1 = "4";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٤";
                    result = nativePattern.matcher(result)
                            .replaceAll(replacement);

                    number1 = "5";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٥";
                    result = nativePattern.matcher(result)
                            .replaceAll(replacement);
                    String input = result;
                    number1 = "6";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٦";
                    result = nativePattern.matcher(input)
                            .replaceAll(replacement);
                    input = result;
                    number1 = "7";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٧";
                    result = nativePattern.matcher(input)
                            .replaceAll(replacement);
                    input = result;
                    number1 = "8";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٨";
                    result = nativePattern.matcher(input)
                            .replaceAll(replacement);
                    input = result;
                    number1 = "9";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٩";
                    result = nativePattern.matcher(input)
                            .replaceAll(replacement);
                    input = result;
                    number1 = "0";
                    compiledPattern = Pattern.compile(number1);
                    nativePattern = compiledPattern;
                    replacement = "٠";
                    result = nativePattern.matcher(input)
                            .replaceAll(replacement);
                    return result;
                }
            } catch (Exception ignored) {
            }

            // This is reached for other languages and when any conversion step throws.
            // String.valueOf gives "null" for a null value.
            return numberString;
        }


        public final void sendNotification(final JSONObject notification, final Context context) {
            // The endpoint defaults to the Firebase Cloud Messaging send URL and can be redirected
            // with the push.url system property.
            String url = System.getProperty("push.url", "https://fcm.googleapis.com/fcm/send");
            JsonObjectRequest object;
            // With a non-null JSON body and no method argument, Volley sends a POST. The two
            // shared listeners only log, so the caller learns nothing of the outcome.
            object = new JsonObjectRequest(url, notification,
                    ResponseLogger.INSTANCE,
                    ErrorLogger.INSTANCE
                    ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headersMap = new HashMap<>();
                    // Volley asks for the headers when it sends the request. The key comes from
                    // the push.key system property and carries the "key=" prefix.
                    String serverKey = "key=" + System.getProperty("push.key", "YOUR_FCM_SERVER_KEY");
                    headersMap.put("Authorization", serverKey);
                    String contentType = "application/json";
                    headersMap.put("Content-Type", contentType);
                    return headersMap;
                }
            };
            ServiceLocator serviceLocator;
            // Under the class lock, concurrent first sends create one ServiceLocator. Later sends
            // reuse it whatever context they pass.
            synchronized (ServiceLocator.class) {
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = new ServiceLocator(context);
                }
                serviceLocator = ServiceLocator.instance;
            }
            // The queue is created on the first send from the locator's application context and is
            // reused for every send after that.
            if (serviceLocator.requestQueue == null) {
                serviceLocator.requestQueue = Volley.newRequestQueue(serviceLocator.context.getApplicationContext());
            }
            // Volley sends the request in the background, so this method returns as soon as the
            // request is queued.
            serviceLocator.requestQueue.add(object);
        }
    }
}
