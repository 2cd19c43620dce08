// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase:firebase-crashlytics
// is served, but it reports to Google's servers, which cannot be reached here). The app only asks
// for the instance (FirebaseCrashlytics.getInstance() in ui/Application.kt).
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    /**
     * Records and sends no crash reports, unlike the library's instance.
     */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }
}
