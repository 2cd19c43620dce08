package app.chat.listeners;

import android.net.Uri;
import android.util.Log;

import app.model.user.User;
import app.di.NotificationHelper;
import app.model.FileItem;
import app.model.MessageItem;
import com.prirara.wafierdelivery.ui.chat.ChatPage;
import j.h.a.b.o.l0;
import j.h.c.f0.h0;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

/**
 * After the upload, fetches the download URL. It then posts an "img" FileItem under fileName with
 * an empty fourth field and notifies recipientToken.
 */
public final class ImageUploadTaskListener implements j.h.a.b.o.f<h0.b> {
    public final String fileName;
    public final j.h.c.f0.i storageRef;
    public final ChatPage page;

    @Override
    public void onComplete(j.h.a.b.o.l<h0.b> p0) {
        p.x.c.j_2.e(p0, "p0");
        j.h.a.b.o.l<Uri> downloadUrlTask = this.storageRef.d();
        j.h.a.b.o.h successListener = new j.h.a.b.o.h() {
            @Override
            public void a(Object o) {
                try {
                    Uri e = (Uri) o;
                    Log.e("Upload..", "onSuccess sendFileFirebase");
                    String uri = e.toString();
                    p.x.c.j_2.d(uri, "e.toString()");
                    String name = ImageUploadTaskListener.this.fileName;
                    FileItem fileChatItem = new FileItem("img", uri, name, "");
                    User user = ImageUploadTaskListener.this.page.chatUserInfo;
                    Calendar calendar = Calendar.getInstance();
                    p.x.c.j_2.d(calendar, "Calendar.getInstance()");
                    // The time is Date.toString() in the default zone, stored as text.
                    MessageItem messageItem = new MessageItem(null, null, String.valueOf(calendar.getTime()), user, fileChatItem, null, null);
                    j.h.c.s.f chatsRef = ImageUploadTaskListener.this.page.chatsRef;
                    p.x.c.j_2.c(chatsRef);
                    chatsRef.f("Chats").f(ImageUploadTaskListener.this.page.getOrderId()).h().i(messageItem);
                    Log.d("File..", fileChatItem.toString());
                    JSONObject notificationMessageBody = new JSONObject();
                    JSONObject data = new JSONObject();
                    // The notification text is fixed and does not name the file.
                    data.put("message",
                            "\u0644\u062f\u064a\u0643 \u0631\u0633\u0627\u0644\u0629 \u062c\u062f\u064a\u062f\u0629 ");
                    notificationMessageBody.put("to", ImageUploadTaskListener.this.page.recipientToken);
                    notificationMessageBody.put("data", data);
                    NotificationHelper.INSTANCE.sendNotification(notificationMessageBody, ImageUploadTaskListener.this.page);
                } catch (Throwable error) {
                    // A checked JSONException from put() escapes unwrapped. The chat write may
                    // already have happened.
                    throw rethrow(error);
                }
            }

            // rethrows checked exceptions without wrapping them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        l0 task = (l0) downloadUrlTask;
        Objects.requireNonNull(task);
        // Only a success listener is attached, so nothing is posted unless the URL lookup
        // succeeds.
        task.h(j.h.a.b.o.n.a, successListener);
    }

    public ImageUploadTaskListener(ChatPage chatPage, j.h.c.f0.i storageRef, String fileName) {
        this.page = chatPage;
        this.storageRef = storageRef;
        this.fileName = fileName;
    }
}
