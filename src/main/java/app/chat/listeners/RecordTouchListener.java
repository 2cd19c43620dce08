/*
 * Touch handler for the chat's send/record button, which behaves by its activated state. When
 * activated, lifting the finger sends the typed text. When not activated, pressing starts a
 * microphone recording and lifting stops it and uploads the file. Recording state lives in the
 * page's AudioHelper: the recorder, the output path, and recordTime, which holds the start time
 * while recording and the elapsed time after release. Uploads go to Firebase Storage and hand off
 * to AudioUploadCompleteListener. Every touch is consumed, and the pressed state follows down and
 * up.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.main.client.helper.AudioHelper;
import app.di.MediaFileHelper;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter;
import com.prirara.wafierdelivery.ui.chat.ChatPage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class RecordTouchListener implements View.OnTouchListener {
    /**
     * Host page. It supplies the input field, the AudioHelper, the storage instance and the
     * permission list.
     */
    public final ChatPage page;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // Read once, so a change of state during this touch does not change which branch runs.
        boolean activated = view.isActivated();
        if (activated) {
            ChatPage chatPage = this.page;
            ChatFirebaseRecycleAdapter.MessageListener messageListener = ChatPage.msgAdapterListener;
            Objects.requireNonNull(chatPage);
            // Only ACTION_UP sends. Down and move events in this mode only update the pressed
            // state at the end.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && view.isActivated()) {
                EditText editText = chatPage.messageInput;
                Intrinsics.checkNotNull(editText);
                // Any typed text, a single character too, is sent and then cleared. An empty field
                // shows the TypeMessage toast.
                if (editText.getText().toString().length() > 0) {
                    chatPage.sendMessage();
                    EditText editText2 = chatPage.messageInput;
                    Intrinsics.checkNotNull(editText2);
                    editText2.setText("");
                } else {
                    Toast.makeText(chatPage, chatPage.getString(R.string.TypeMessage), Toast.LENGTH_LONG).show();
                }
            }
        } else if (!activated) {
            // Without microphone permission, every touch in this mode requests the page's
            // REQUIRED_PERMISSIONS with request code 108 and records nothing.
            if (ContextCompat.checkSelfPermission(this.page, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ChatPage chatPage = this.page;
                ChatFirebaseRecycleAdapter.MessageListener messageListener = ChatPage.msgAdapterListener;
                ActivityCompat.requestPermissions(chatPage, ChatPage.REQUIRED_PERMISSIONS, 108);
            } else {
                ChatPage chatPage = this.page;
                ChatFirebaseRecycleAdapter.MessageListener messageListener = ChatPage.msgAdapterListener;
                Objects.requireNonNull(chatPage);
                int action = motionEvent.getAction();
                // ACTION_DOWN starts recording in the else branch below, and ACTION_UP stops and
                // uploads. Other actions, such as MOVE, do nothing here.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        AudioHelper audioHelper = chatPage.audioHelper;
                        if (audioHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioHelper");
                            throw null;
                        }
                        // recordTime holds the start time in milliseconds and is replaced by the
                        // elapsed time. Example: started at 1000000 and released at 1002500,
                        // recordTime becomes 2500.
                        Number number = audioHelper.recordTime;
                        if (number != null) {
                            long longValue = number.longValue();
                            audioHelper.recordTime = System.currentTimeMillis() - longValue;
                        }
                        try {
                            // MediaRecorder.stop() throws a RuntimeException when nothing usable
                            // was recorded, e.g. after a very quick tap. That exception is caught
                            // and logged, the recorder is still released, and the upload check
                            // below still runs.
                            MediaRecorder stopRecorder = audioHelper.recorder;
                            if (stopRecorder != null) {
                                stopRecorder.stop();
                                stopRecorder.release();
                            }
                            // Clearing the field keeps the next stop from touching the recorder
                            // that has just been released.
                            audioHelper.recorder = null;
                        } catch (RuntimeException e) {
                            Log.e("ChatFragment.TAG", "stop() failed");
                            audioHelper.recorder.release();
                            audioHelper.recorder = null;
                        }
                        AudioHelper uploadHelper = chatPage.audioHelper;
                        if (uploadHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("audioHelper");
                            throw null;
                        }
                        String filePath = uploadHelper.filePath;
                        // A null path means no output file name was built, so nothing is uploaded.
                        if (filePath != null) {
                            Long recordTime = uploadHelper.recordTime;
                            // A null recordTime counts as zero, which is below the upload
                            // threshold.
                            long duration = recordTime != null ? recordTime.longValue() : 0L;
                            Log.e("ggg", filePath);
                            // Recordings of one second or less stay on disk but are not uploaded.
                            // 1000 ms exactly is skipped, and 1001 ms is sent.
                            if (duration > 1000) {
                                // The file goes under the images child of the configured bucket,
                                // keyed by its local file name.
                                StorageReference storageRef = chatPage.storage.getReferenceFromUrl("gs://chat-storage.example").child("images");
                                Intrinsics.checkNotNullExpressionValue(storageRef, "storage.getReferenceFrom\u2026TH).child(STORAGE_FOLDER)");
                                File file = new File(filePath);
                                // putFile reads the local recording through this file URI.
                                Uri selectedImageUri = Uri.fromFile(file);
                                StorageReference audioRef = storageRef.child(file.getName());
                                Intrinsics.checkNotNullExpressionValue(audioRef, "storageReference.child(file.name)");
                                Log.e("Upload..", "Asyntask...");
                                UploadTask uploadTask = audioRef.putFile(selectedImageUri);
                                Intrinsics.checkNotNullExpressionValue(uploadTask, "audioRef.putFile(selectedImageUri)");
                                // A failure is logged and, on completion, shown. After a successful
                                // upload the download URL is fetched and the chat message is posted.
                                uploadTask.addOnFailureListener(SendFileFailureListener.instance);
                                // The reference, file and duration are passed so the completion
                                // handler can fetch the URL and build the audio item.
                                uploadTask.addOnCompleteListener(new AudioUploadCompleteListener(chatPage, audioRef, file, duration));
                                Intrinsics.checkNotNullExpressionValue(uploadTask, "uploadTask.addOnFailureL\u2026         }\n\n            )");
                            }
                        }
                    }
                } else {
                    AudioHelper audioHelper = chatPage.audioHelper;
                    if (audioHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioHelper");
                        throw null;
                    }
                    // A new recorder is created on every press. The one stored from an earlier
                    // press is overwritten below.
                    MediaRecorder recorder = new MediaRecorder();
                    // MediaRecorder needs this order: source, output format, output file and
                    // encoder, then prepare and start. Calls out of order throw
                    // IllegalStateException.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    MediaFileHelper mediaFileHelper = audioHelper.fileHelper;
                    Objects.requireNonNull(mediaFileHelper);
                    File file;
                    try {
                        // lets the IOException handler below compile
                        if (false) {
                            throw (IOException) null;
                        }
                        // Locale.ROOT keeps ASCII digits whatever the device locale. The
                        // millisecond part gives each press a distinct name that sorts by time.
                        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.ROOT).format(new Date());
                        Intrinsics.checkNotNullExpressionValue(timeStamp, "SimpleDateFormat(dateFor\u2026cale.ROOT).format(Date())");
                        // The Records directory comes from the helper's getMediaFile, called with
                        // the helper's own context.
                        File directory = mediaFileHelper.getMediaFile(mediaFileHelper.context, "Records");
                        file = new File(directory, "AUDIO_" + timeStamp + ".m4a");
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                    // The path is kept on the helper so ACTION_UP can find and upload the same
                    // file.
                    audioHelper.filePath = file != null ? file.getAbsolutePath() : null;
                    recorder.setOutputFile(audioHelper.filePath);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    try {
                        recorder.prepare();
                        recorder.start();
                        // The start time is stored only after start() returns. ACTION_UP then
                        // turns it into the elapsed time.
                        audioHelper.recordTime = Long.valueOf(System.currentTimeMillis());
                    } catch (IOException | IllegalStateException e) {
                        // A failed prepare or start is only logged, and recordTime keeps its
                        // earlier value.
                        Log.e("ChatFragment.TAG", "prepare() failed");
                    }
                    // The recorder is stored even if it never started. Its later stop() then
                    // throws IllegalStateException and falls into the release path above.
                    audioHelper.recorder = recorder;
                }
            }
        }
        // The pressed state is set in every mode and permission state: true on down, false on up,
        // and unchanged for other actions.
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                view.setPressed(false);
            }
        } else {
            view.setPressed(true);
        }
        // Returning true consumes every event, so the view's own touch handling, including click
        // detection, never runs.
        return true;
    }

    public RecordTouchListener(ChatPage chatPage) {
        this.page = chatPage;
    }
}
