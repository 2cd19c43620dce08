/*
 * A shared failure listener for the chat page's upload tasks. Whatever the exception, the driver
 * sees the same network message, and the exception itself is neither shown nor logged.
 */
package app.chat.listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

/**
 * Tells the driver on the chat page that an upload, or the lookup of its download URL, failed. The
 * upload listeners then post nothing.
 */
public final class UploadFailureNotice implements OnFailureListener {
    public final ChatPage page;

    public UploadFailureNotice(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(this.page, this.page.getString(R.string.PleaseChecknetwork), Toast.LENGTH_LONG).show();
    }
}
