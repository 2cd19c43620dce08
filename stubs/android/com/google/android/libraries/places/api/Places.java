// Stand-in for the Places SDK's Places (com.google.android.libraries.places:places; only 6.x is
// served, and its dependencies - Compose, Glide, Guava, Kotlin 2.4, play-services 18.x - do not
// fit this build). The app only initializes it before the place picker; the key is only checked.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    /**
     * Only checks the key; the library also creates its Places client here.
     */
    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key cannot be null or empty.");
        }
    }
}
