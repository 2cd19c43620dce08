/*
 * Runs when an audio file's upload to Firebase Storage finishes. On success it asks the storage
 * reference for a download URL. When that URL arrives it builds an audio chat message, pushes it
 * under the order's chat node and sends a push notification to the recipient. A failed upload or a
 * failed URL lookup goes to an UploadFailureNotice built on the same page instead. The page
 * supplies the sender, the database reference, the order id and the recipient token, so it must
 * hold usable values for them when the URL arrives.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;
import android.util.Log;

import app.model.user.User;
import app.di.NotificationHelper;
import app.model.AudioItem;
import app.model.MessageItem;
import com.prirara.wafierdelivery.ui.chat.ChatPage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

public final class AudioUploadCompleteListener implements OnCompleteListener<UploadTask.TaskSnapshot> {
    /**
     * The recorded file. Only its name is written into the message.
     */
    public final File file;
    /**
     * Recording length in milliseconds, copied into the AudioItem unchanged.
     */
    public final long durationMillis;
    /**
     * The reference the file was uploaded to. Its download URL becomes the link stored in the
     * message.
     */
    public final StorageReference storageRef;
    public final ChatPage page;

    @Override
    public void onComplete(Task<UploadTask.TaskSnapshot> uploadTask) {
        Intrinsics.checkNotNullParameter(uploadTask, "uploadTask");
        // A failed upload, or a failed URL lookup, posts nothing and tells the driver so.
        OnFailureListener failureListener = new UploadFailureNotice(this.page);
        if (!uploadTask.isSuccessful()) {
            failureListener.onFailure(uploadTask.getException());
            return;
        }
        // The URL lookup is a second asynchronous task. Its result is handled by the two listeners
        // attached below, and both run on the main thread.
        Task<Uri> downloadUrlTask = this.storageRef.getDownloadUrl();
        OnSuccessListener successListener = new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    Uri e = (Uri) o;
                    Log.e("Upload..", "onSuccess sendFileFirebase");
                    String uri = e.toString();
                    Intrinsics.checkNotNullExpressionValue(uri, "e.toString()");
                    String name = AudioUploadCompleteListener.this.file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "file.name");
                    // The first argument is the item's type tag. The image listeners use a
                    // different tag for their FileItem.
                    AudioItem audioChatItem = new AudioItem("audio", uri, name, AudioUploadCompleteListener.this.durationMillis);
                    User user = AudioUploadCompleteListener.this.page.chatUserInfo;
                    Calendar calendar = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
                    // The timestamp is Date.toString() of the current time in the device's default
                    // zone, not an epoch number.
                    String time = String.valueOf(calendar.getTime());
                    // The audio item fills the last slot. The image listeners put a FileItem in
                    // the fifth slot instead and leave this one null.
                    MessageItem messageItem = new MessageItem(null, null, time, user, null, null, audioChatItem);
                    DatabaseReference chatsRef = AudioUploadCompleteListener.this.page.chatsRef;
                    Intrinsics.checkNotNull(chatsRef);
                    // push() creates a new child with a generated key under Chats/<order id>, so
                    // each upload adds a separate message rather than replacing one.
                    chatsRef.child("Chats").child(AudioUploadCompleteListener.this.page.getOrderId()).push().setValue(messageItem);
                    Log.d("File..", audioChatItem.toString());
                    JSONObject notificationMessageBody = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("message",
                            "\u0644\u062f\u064a\u0643 \u0631\u0633\u0627\u0644\u0629 \u0635\u0648\u062a\u064a\u0629 \u062c\u062f\u064a\u062f\u0629");
                    // The notification is addressed to the page's recipient token and carries its
                    // text under the data key.
                    notificationMessageBody.put("to", AudioUploadCompleteListener.this.page.recipientToken);
                    notificationMessageBody.put("data", data);
                    NotificationHelper.INSTANCE.sendNotification(notificationMessageBody, AudioUploadCompleteListener.this.page);
                } catch (Throwable error) {
                    // Any exception, including the JSONException that JSONObject.put declares,
                    // leaves the success callback without being wrapped.
                    throw rethrow(error);
                }
            }

            // rethrows checked exceptions without wrapping them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        Task<Uri> task = downloadUrlTask;
        Objects.requireNonNull(task);
        // The message and notification follow a successful URL lookup only.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    public AudioUploadCompleteListener(ChatPage chatPage, StorageReference storageRef, File file, long durationMillis) {
        this.page = chatPage;
        this.storageRef = storageRef;
        this.file = file;
        this.durationMillis = durationMillis;
    }
}
