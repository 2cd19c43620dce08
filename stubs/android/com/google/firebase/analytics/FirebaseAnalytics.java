// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics is
// served, but it reports to Google's servers, which cannot be reached here). The app only asks for
// the instance, which is made once for the application.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Ignores context and never reports events, unlike the library.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
