/*
 * Logging-only failure listener. It writes the exception message to the error log under Upload
 * fail, and a single shared instance is held statically.
 */
package app.chat.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

public final class SendFileFailureLogger implements OnFailureListener {
    public static final SendFileFailureLogger instance = new SendFileFailureLogger();

    @Override
    public final void onFailure(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        Log.e("Upload fail", "onFailure sendFileFirebase " + e.getMessage());
    }
}
