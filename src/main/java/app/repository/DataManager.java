/*
 * Holds the API helper through which view models reach the REST service.
 */
package app.repository;

import app.api.AppApiHelper;

public final class DataManager {

    public final AppApiHelper apiHelper;

    public DataManager(AppApiHelper appApiHelper) {
        super();
        this.apiHelper = appApiHelper;
    }
}
