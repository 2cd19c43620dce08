/*
 * Completion handler for an image upload to Firebase Storage. If the upload failed, it passes the
 * exception to an UploadFailureNotice on the page. Otherwise it requests the download URL, and
 * both outcomes are delivered on the main thread. The success path wraps the URL and the given
 * file name in an img FileItem, pushes a message with the current time and the page's user under
 * the order's chat node, and then sends a data notification to the page's recipient token.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;
import android.util.Log;

import app.model.user.User;
import app.di.NotificationHelper;
import app.model.FileItem;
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

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONObject;

public final class ImageUploadTaskListener implements OnCompleteListener<UploadTask.TaskSnapshot> {
    /**
     * Caller-supplied name stored in the FileItem.
     */
    public final String fileName;
    /**
     * The uploaded object's reference, used only to look up its download URL.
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
        // Only a successful upload gets this far, so the URL lookup never starts for a failed one.
        Task<Uri> downloadUrlTask = this.storageRef.getDownloadUrl();
        OnSuccessListener successListener = new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    Uri e = (Uri) o;
                    Log.e("Upload..", "onSuccess sendFileFirebase");
                    String uri = e.toString();
                    Intrinsics.checkNotNullExpressionValue(uri, "e.toString()");
                    String name = ImageUploadTaskListener.this.fileName;
                    // Type tag img, the URL, the name, and an empty string for the last field.
                    FileItem fileChatItem = new FileItem("img", uri, name, "");
                    User user = ImageUploadTaskListener.this.page.chatUserInfo;
                    Calendar calendar = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
                    // The timestamp is the default string form of the current Date. The item goes
                    // in the fifth constructor slot, and the other optional slots are null.
                    MessageItem messageItem = new MessageItem(null, null, String.valueOf(calendar.getTime()), user, fileChatItem, null, null);
                    DatabaseReference chatsRef = ImageUploadTaskListener.this.page.chatsRef;
                    Intrinsics.checkNotNull(chatsRef);
                    // Each push() call makes a fresh generated key, so repeated uploads append
                    // messages instead of overwriting.
                    chatsRef.child("Chats").child(ImageUploadTaskListener.this.page.getOrderId()).push().setValue(messageItem);
                    Log.d("File..", fileChatItem.toString());
                    JSONObject notificationMessageBody = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("message",
                            "\u0644\u062f\u064a\u0643 \u0631\u0633\u0627\u0644\u0629 \u062c\u062f\u064a\u062f\u0629 ");
                    // The recipient token is read from the page at this moment, not when the
                    // listener was built.
                    notificationMessageBody.put("to", ImageUploadTaskListener.this.page.recipientToken);
                    notificationMessageBody.put("data", data);
                    NotificationHelper.INSTANCE.sendNotification(notificationMessageBody, ImageUploadTaskListener.this.page);
                } catch (Throwable error) {
                    // Lets a checked JSONException pass through onSuccess, which declares no
                    // checked exceptions.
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
        // Nothing is posted unless the URL lookup succeeds.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
    }

    public ImageUploadTaskListener(ChatPage chatPage, StorageReference storageRef, String fileName) {
        this.page = chatPage;
        this.storageRef = storageRef;
        this.fileName = fileName;
    }
}
