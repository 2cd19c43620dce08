package app.chat.listeners;

import android.util.Log;

/**
 * A single shared instance with no state. A failed upload is only logged.
 */
public final class SendFileFailureListener implements j.h.a.b.o.g {
    public static final SendFileFailureListener instance = new SendFileFailureListener();

    @Override
    public final void c(Exception e) {
        p.x.c.j_2.e(e, "e");
        Log.e("Upload fail", "onFailure sendFileFirebase " + e.getMessage());
    }
}
