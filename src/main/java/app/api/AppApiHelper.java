package app.api;

/**
 * Holds the Retrofit ApiService passed in; the service is created elsewhere.
 */
public final class AppApiHelper {

    public final ApiService apiHelper;

    public AppApiHelper(ApiService apiHelper) {
        this.apiHelper = apiHelper;
    }

    /**
     * The same service under the name the request files read: apiHelper.apiService.
     */
    public ApiService getApiService() {
        return apiHelper;
    }
}
