// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging
// is served, but its token comes from Google's servers, which cannot be reached here). It hands out
// one generated registration token for the life of the process; tests read it with
// FirebaseMessaging.getInstance().getToken().getResult().
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // An instance id, a colon, then the token proper, the shape FCM tokens have.
        for (int i = 0; i < 22; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        sb.append(':');
        for (int i = 0; i < 140; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        token = sb.toString();
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        // The task is already complete when it is returned. The real call finishes later, after a
        // round trip to the messaging servers.
        return Tasks.forResult(token);
    }
}
