/*
 * Exercises ChatPage for order ORDER, which comes from HomeTestBase, against the in-process
 * Firebase Database and Storage and the ApiServer push endpoint. A sent message should land in
 * three places: under Chats/<order> in the database, in the chat list, and as one push to the
 * client's device token read from users/1/device_token. The @Before step grants the chat's
 * permissions, empties Storage and resets FileProvider so camera output URIs resolve inside this
 * test's folders. chatScreen opens the chat the way a driver does, through the go-to-store sheet,
 * and stored, rows and onlyPush read those three places. Most tests pick or type something, let
 * the async work run with pass, then check all three.
 */
package com.prirara.wafierdelivery.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.JsonObject;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.home.HomeTestBase;
import com.prirara.wafierdelivery.ui.chat.ChatPage;
import com.prirara.wafierdelivery.ui.chat.FullScreenActivity;
import com.prirara.wafierdelivery.ui.home.HomePage;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.delivery.dialogs.GoToStoreDialog;
import app.model.AudioItem;
import app.model.MessageItem;
import app.model.user.User;
import backend.ApiServer;

/** The chat about order 1007 with its client, opened from the go-to-store sheet of the home screen. */
public class ChatTest extends HomeTestBase {
    /**
     * Written under users/1 before each test; onlyPush checks that every push is addressed to it,
     * and the closed-chat test checks the chat stops following it.
     */
    static final String CLIENT_TOKEN = "customer-1-device";

    @Before
    public void clientAndStorage() throws Exception {
        // Granted up front so attaching and recording never hit a permission prompt; the camera
        // test revokes CAMERA on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Emptied so that listObjects counts only the uploads made by the current test.
        FirebaseStorage.getInstance().clear();
        // As on a device, the public Pictures folder (the camera's) lies in the external storage that
        // FileProvider's external-path names; Robolectric keeps the two apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps each authority's roots for the process; Robolectric's folders are new in each test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider, so it is reached by reflection;
        // clearing it drops roots left over from an earlier test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registers a FileProvider for the ibas.provider authority with URI grants on, so the
        // content resolver can open the camera test's output URI for writing.
        ProviderInfo fileProvider = new ProviderInfo();
        fileProvider.authority = "ibas.provider";
        fileProvider.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(fileProvider);
        // The client's app keeps its device token under users/<client id>.
        FirebaseDatabase.getInstance().getReference("users/1/device_token").setValue(CLIENT_TOKEN);
    }

    /** The accepted order's sheet on the home screen, and its chat button; the chat as Android runs it. */
    static ActivityController<ChatPage> chatScreen() {
        // An order in AcceptedDelivery makes the home screen show GoToStoreDialog, whose
        // client-chat button is the way into the chat.
        orderAt("AcceptedDelivery");
        HomePage home = home();
        shown(GoToStoreDialog.class).findViewById(R.id.txt_chat_client).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatPage.class.getName(), intent.getComponent().getClassName());
        // Building ChatPage from the intent HomePage started gives it the same extras it gets on a
        // device; pass(500) lets the stored messages and the client's token arrive.
        ActivityController<ChatPage> chat = Robolectric.buildActivity(ChatPage.class, intent).setup();
        pass(500);
        return chat;
    }

    static ChatPage openChat() {
        // For tests that need the activity but not control over its lifecycle.
        return chatScreen().get();
    }

    static List<MessageItem> stored() {
        List<MessageItem> items = new ArrayList<>();
        // Reads the database directly rather than the screen, in the children's stored order, so a
        // message can be seen as stored even if the list does not show it.
        for (DataSnapshot child : FirebaseDatabase.getInstance().snapshot("Chats/" + ORDER).getChildren()) {
            items.add(child.getValue(MessageItem.class));
        }
        return items;
    }

    static RecyclerView rows(ChatPage chat) {
        // Waits before reading, so the adapter has bound and laid out the rows that getChildCount
        // and getChildAt then see.
        pass(500);
        return chat.findViewById(R.id.messageRecyclerView);
    }

    static JsonObject onlyPush() {
        // Waits until exactly one push has been sent; if a message were pushed twice, the
        // condition would stop holding and the wait would fail.
        waitFor("the push message", () -> ApiServer.pushMessages().size() == 1);
        JsonObject push = ApiServer.pushMessages().get(0);
        assertEquals(CLIENT_TOKEN, push.get("to").getAsString());
        assertEquals("key=YOUR_FCM_SERVER_KEY", push.get("authorization").getAsString());
        // The push body nests the payload under data; callers read its message field.
        return push.getAsJsonObject("body").getAsJsonObject("data");
    }

    static void touch(View view, int action) {
        // A single-pointer event at (0, 0) stamped with the current uptime; only the action
        // differs between calls, which is all these tests drive the send and record button with.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /** Opens the attachment grid and taps one of its buttons; the activity it started. */
    static ShadowActivity.IntentForResult attach(ChatPage chat, int button) {
        // The grid must open on the attach button and close again once a choice is made; the
        // started activity is what the caller answers with a result.
        chat.findViewById(R.id.chat_attach).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.attachment_grid).getVisibility());
        chat.findViewById(button).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.attachment_grid).getVisibility());
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    @Test
    public void opensWithTheOrderNumberAndBothStoredMessages() {
        // Both users have id "1", so only the last field ("1" for the client, "0" for the driver)
        // decides which row is received and which is sent.
        User client = new User("1", "Sara Ahmed", "img/customer-1.png", null, "1");
        User driver = new User("1", "Khalid Saleh", "img/driver-1.png", "khalid@example.com", "0");
        FirebaseDatabase.getInstance().getReference("Chats/" + ORDER).push()
                .setValue(new MessageItem(null, "Where are you?", new Date().toString(), client, null, null, null));
        FirebaseDatabase.getInstance().getReference("Chats/" + ORDER).push()
                .setValue(new MessageItem(null, "On my way", new Date().toString(), driver, null, null, null));

        ChatPage chat = openChat();

        assertEquals("Order number " + ORDER, ((TextView) chat.findViewById(R.id.t_name)).getText().toString());
        RecyclerView list = rows(chat);
        assertEquals(2, list.getChildCount());
        assertEquals("Where are you?", ((TextView) list.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("On my way", ((TextView) list.getChildAt(1).findViewById(R.id.txtMessage)).getText().toString());
        // The client's message is drawn as received (1), the driver's own (type "0") as sent (0).
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));
    }

    @Test
    public void aTextIsStoredListedAndPushedToTheClient() {
        ChatPage chat = openChat();
        EditText input = chat.findViewById(R.id.editTextMessage);
        View send = chat.findViewById(R.id.buttonMessage);
        input.setText("I am at the store now");
        // Text in the input activates the button, and a DOWN followed by an UP on it sends.
        assertTrue(send.isActivated());
        touch(send, MotionEvent.ACTION_DOWN);
        touch(send, MotionEvent.ACTION_UP);

        List<MessageItem> stored = stored();
        assertEquals(1, stored.size());
        assertEquals("I am at the store now", stored.get(0).text);
        // The stored sender is the signed-in driver, id "1".
        assertEquals("1", stored.get(0).user.userId);
        RecyclerView list = rows(chat);
        assertEquals(1, list.getChildCount());
        assertEquals("I am at the store now", ((TextView) list.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("I am at the store now", onlyPush().get("message").getAsString());
        assertEquals("", input.getText().toString());
        // After sending, the input is cleared and the button deactivated; the voice tests use that
        // inactive state to record.
        assertFalse(send.isActivated());
    }

    @Test
    public void aGalleryImageIsUploadedStoredAsAnImageAndOpensFullScreen() throws Exception {
        ChatPage chat = openChat();
        ShadowActivity.IntentForResult picker = attach(chat, R.id.chat_gallery);
        // The gallery button starts a chooser that wraps the real GET_CONTENT request for images
        // in EXTRA_INTENT.
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        File photo = File.createTempFile("photo", ".png");
        // Four bytes, so the length check below ties the stored url to this exact file's contents.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        pass(500);

        List<MessageItem> stored = stored();
        assertEquals(1, stored.size());
        assertEquals("img", stored.get(0).file.type);
        assertNull(stored.get(0).map);
        List<String> uploads = FirebaseStorage.getInstance().listObjects();
        assertEquals(1, uploads.size());
        // The uploaded object's name ends in "_gallery" for a picked image; camera uploads are
        // named with "camera.jpg_camera/".
        assertTrue(uploads.get(0).endsWith("_gallery"));
        assertEquals(4, new File(Uri.parse(stored.get(0).file.url).getPath()).length());
        assertNotNull(onlyPush().get("message"));

        // Tapping the image opens FullScreenActivity with the stored url in urlPhotoClick;
        // building it checks the screen starts with that extra.
        rows(chat).getChildAt(0).findViewById(R.id.img_chat).performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(stored.get(0).file.url, full.getStringExtra("urlPhotoClick"));
        Robolectric.buildActivity(FullScreenActivity.class, full).setup();
    }

    @Test
    public void aGalleryImageThatFailsToUploadIsNotSentAndTheDriverIsTold() {
        ChatPage chat = openChat();
        ShadowActivity.IntentForResult picker = attach(chat, R.id.chat_gallery);
        // The file is never created, so the upload fails; the chat then shows PleaseChecknetwork
        // and neither stores nor pushes anything.
        File gone = new File(chat.getCacheDir(), "removed.png");
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        pass(500);
        assertEquals(chat.getString(R.string.PleaseChecknetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        assertTrue(ApiServer.pushMessages().isEmpty());
    }

    @Test
    public void aClosedChatNoLongerFollowsTheClientsToken() {
        ActivityController<ChatPage> chat = chatScreen();
        // While the chat is open, recipientToken follows users/1/device_token; after destroy, a
        // new value must leave the field unchanged, so the listener is gone.
        assertEquals(CLIENT_TOKEN, chat.get().recipientToken);
        chat.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("users/1/device_token").setValue("customer-1-new-device");
        pass(500);
        assertEquals(CLIENT_TOKEN, chat.get().recipientToken);
    }

    @Test
    public void aPickedPlaceIsStoredAsALocationAndOpensInAMapsApp() {
        ChatPage chat = openChat();
        ShadowActivity.IntentForResult picker = attach(chat, R.id.chat_location);
        assertEquals(PlacePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                PlacePickerActivity.resultFor(24.7136, 46.6753));
        pass(500);

        List<MessageItem> stored = stored();
        assertEquals(1, stored.size());
        // Coordinates are stored as strings in map, and file stays null for a location message.
        assertEquals("24.7136", stored.get(0).map.latitude);
        assertEquals("46.6753", stored.get(0).map.longitude);
        assertNull(stored.get(0).file);
        assertNotNull(onlyPush().get("message"));
        View row = rows(chat).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvLocation).getVisibility());
        row.findViewById(R.id.img_chat).performClick();
        // Tapping the location row opens a geo URI centred on the point at zoom 17, with the same
        // point as the query.
        assertEquals("geo:24.7136,46.6753?z=17&q=24.7136,46.6753",
                shadowOf(chat).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aHeldVoiceMessageIsUploadedAndStoredAsAudio() throws Exception {
        ChatPage chat = openChat();
        View record = chat.findViewById(R.id.buttonMessage);
        assertFalse(record.isActivated());
        touch(record, MotionEvent.ACTION_DOWN);
        // Creating the empty file lets the stop-and-upload step find something to send.
        new File(chat.audioHelper.filePath).createNewFile(); // the host's recorder writes no file
        // Real time is spent so the hold lasts over one second; the under-one-second test shows
        // shorter holds are dropped.
        Thread.sleep(1100);
        touch(record, MotionEvent.ACTION_UP);
        pass(500);

        List<MessageItem> stored = stored();
        assertEquals(1, stored.size());
        assertEquals("audio", stored.get(0).audio.type);
        // size holds the length in milliseconds (the 4000 in the next test is shown as 00:04), so
        // a hold of about 1.1 s stores more than 1000.
        assertTrue(stored.get(0).audio.size > 1000);
        assertTrue(stored.get(0).audio.name.startsWith("AUDIO_"));
        assertNotNull(onlyPush().get("message"));
        assertNotNull(rows(chat).getChildAt(0).findViewById(R.id.playButton));
    }

    @Test
    public void aVoiceMessagePlaysAndAClickStopsIt() throws Exception {
        File voice = File.createTempFile("AUDIO_", ".m4a");
        String url = Uri.fromFile(voice).toString();
        // ShadowMediaPlayer needs media info for a data source before it can play it; this one
        // lasts 4000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        User client = new User("1", "Sara Ahmed", "img/customer-1.png", null, "1");
        FirebaseDatabase.getInstance().getReference("Chats/" + ORDER).push().setValue(new MessageItem(null, null,
                new Date().toString(), client, null, null, new AudioItem("audio", url, voice.getName(), 4000)));
        TimeZone zone = TimeZone.getDefault();
        // A zone whose offset is not whole hours: the length is still shown as 00:04.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ChatPage chat = openChat();
        View row = rows(chat).getChildAt(0);
        View play = row.findViewById(R.id.playButton);
        try {
            assertEquals("00:04", ((TextView) row.findViewById(R.id.audioTimeTextView)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }

        play.performClick();
        assertTrue(play.isActivated());
        // The seek bar moving shows playback really started, not just that the button changed
        // state.
        waitFor("playback to move the bar", () -> ((SeekBar) row.findViewById(R.id.seekBar)).getProgress() > 0);
        play.performClick();
        assertFalse(play.isActivated());
        // A second click stops playback and releases the player, leaving audioHelper.mediaPlayer
        // null.
        assertNull(chat.audioHelper.mediaPlayer);
    }

    @Test
    public void aVoiceMessageUnderOneSecondIsNotSent() throws Exception {
        ChatPage chat = openChat();
        View record = chat.findViewById(R.id.buttonMessage);
        touch(record, MotionEvent.ACTION_DOWN);
        new File(chat.audioHelper.filePath).createNewFile(); // the host's recorder writes no file
        // Released at once with no wait, so the hold is under one second and nothing is uploaded,
        // stored or pushed.
        touch(record, MotionEvent.ACTION_UP);
        pass(500);

        assertTrue(stored().isEmpty());
        assertTrue(FirebaseStorage.getInstance().listObjects().isEmpty());
        assertTrue(ApiServer.pushMessages().isEmpty());
    }

    @Test
    public void aBlankInputKeepsTheSendButtonInactive() {
        ChatPage chat = openChat();
        EditText input = chat.findViewById(R.id.editTextMessage);
        View send = chat.findViewById(R.id.buttonMessage);
        // Spaces alone do not activate the button, so blank text cannot be sent.
        input.setText("   ");
        assertFalse(send.isActivated());
        input.setText("Hi");
        assertTrue(send.isActivated());
        input.setText("");
        assertFalse(send.isActivated());
    }

    @Test
    public void theCameraStartsOnlyWithItsPermissionAndItsPhotoIsStoredAsAnImage() throws Exception {
        ChatPage chat = openChat();
        // Revoked after the chat is open, so tapping the camera has to request permission first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        attach(chat, R.id.chat_camera);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(chat).getNextStartedActivity().getAction());
        String[] asked = shadowOf(chat).getLastRequestedPermission().requestedPermissions;
        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;
        // Request code 1 with two result sets: the first starts nothing, the second starts the
        // capture intent.
        chat.onRequestPermissionsResult(1, asked, new int[] {g, g, d, g});
        assertNull(shadowOf(chat).getNextStartedActivity());
        chat.onRequestPermissionsResult(1, asked, new int[] {d, d, g, g});
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera app writes its photo where the chat asked.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result data is needed, since the photo was already written to the URI the chat
        // supplied.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        pass(500);
        List<MessageItem> stored = stored();
        assertEquals(1, stored.size());
        assertEquals("img", stored.get(0).file.type);
        List<String> uploads = FirebaseStorage.getInstance().listObjects();
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("camera.jpg_camera/"));
        assertNotNull(onlyPush().get("message"));
    }
}
