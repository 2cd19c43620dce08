/*
 * Builds the app's REST service once, when the class loads. The static block gives an OkHttp
 * builder a header interceptor and then a logging interceptor, sets 30-second connect and read
 * timeouts, builds the client, and binds Retrofit with a Gson converter to the base URL. The
 * header interceptor adds the stored language and, when one is stored, a bearer token to each
 * request. Callers reach the service through getApiHelper or the apiHelper field, and it is never
 * rebuilt.
 */
package app.api;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    public static final OkHttpClient.Builder httpClientBuilder;
    public static final int timeoutSeconds;
    public static final int readTimeoutSeconds;
    public static final String contentTypeHeader;
    public static final String jsonMediaType;
    /**
     * This is read only while the class initializes, so assigning it later does not move the
     * service that was already built.
     */
    public static String baseUrl;
    public static Interceptor headerInterceptor;
    public static final ApiService apiHelper;

    private ApiClient() {
    }

    /**
     * The shared service, as Kotlin callers reach it.
     */
    public static ApiService getApiHelper() {
        return apiHelper;
    }

    static {
        httpClientBuilder = new OkHttpClient.Builder();
        timeoutSeconds = 30;
        readTimeoutSeconds = 30;
        contentTypeHeader = "Content-Type";
        jsonMediaType = "application/json";
        // Runs and tests point the client at another server through the api.base.url setting.
        baseUrl = System.getProperty("api.base.url", "https://delivery.example/api/");
        // Adds the JSON, language and authorization headers to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request orginalRequest = chain.request();
                Request.Builder requestBuilder = ((RealInterceptorChain) chain).request().newBuilder();
                // header() replaces any value of the same name that the caller set, rather than
                // adding a second one.
                requestBuilder.header(ApiClient.contentTypeHeader, ApiClient.jsonMediaType);
                requestBuilder.header("Accept", ApiClient.jsonMediaType);
                requestBuilder.header("lang", String.valueOf(Hawk.get("language_app", "en")));

                // The token is read again on every request, so storing or clearing accessToken
                // takes effect on the next call without a rebuild. An empty stored token sends no
                // Authorization header.
                boolean hasAccessToken = String.valueOf(Hawk.get("accessToken", "")).length() > 0;
                if (hasAccessToken) {
                    requestBuilder.header("Authorization", "Bearer " + String.valueOf(Hawk.get("accessToken", "")));
                }
                // Copies the original method and body so that the rebuilt request makes the same
                // call.
                requestBuilder.method(orginalRequest.method(), orginalRequest.body());

                return ((RealInterceptorChain) chain).proceed(requestBuilder.build());
            }
        };
        headerInterceptor = interceptor;
        // Application interceptors run in the order they were added, so the logging interceptor
        // receives the request with these headers already set.
        httpClientBuilder.interceptors().add(interceptor);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        httpClientBuilder.interceptors().add(loggingInterceptor);
        httpClientBuilder.connectTimeout((long) timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout((long) readTimeoutSeconds, TimeUnit.SECONDS);
        // Interceptors or timeouts added to the public builder after this line never reach this
        // client.
        OkHttpClient client = httpClientBuilder.build();
        // Retrofit rejects a base URL whose path does not end in '/', so an api.base.url value
        // must keep its trailing slash.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(baseUrl).client(client).build();
        apiHelper = retrofit.create(ApiService.class);
    }
}
