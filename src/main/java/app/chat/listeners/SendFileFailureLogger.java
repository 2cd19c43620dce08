package app.chat.listeners;

import android.util.Log;

/**
 * A single shared instance with no state. A failed upload is only logged.
 */
public final class SendFileFailureLogger implements j.h.a.b.o.g {
    public static final SendFileFailureLogger instance = new SendFileFailureLogger();

    @Override
    public final void c(Exception e) {
        p.x.c.j_2.e(e, "e");
        Log.e("Upload fail", "onFailure sendFileFirebase " + e.getMessage());
    }
}
