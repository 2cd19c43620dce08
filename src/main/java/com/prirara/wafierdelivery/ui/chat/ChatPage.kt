/*
 * Runs a chat screen for one order, backed by Firebase. Messages live under Chats/<orderId> in the
 * Realtime Database, are shown through a FirebaseUI adapter, and new text, photo and location
 * messages are pushed there. onCreate must run first: it reads the order_id and client_id extras,
 * fills the view fields, builds chatUserInfo and chatsRef, and attaches the listener that keeps
 * recipientToken current. The attachment grid's camera, gallery and location buttons start other
 * activities whose results come back to onActivityResult with request code 2, 1 or 3. Text and
 * location messages also send a push notification addressed to recipientToken.
 */
package com.prirara.wafierdelivery.ui.chat

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.user.User
import app.chat.listeners.SendFileErrorListener
import app.chat.listeners.SendFileFailureLogger
import app.chat.listeners.ChatAudioClickListener
import app.chat.listeners.ChatAutoScrollObserver
import app.chat.listeners.ChatScrollObserver
import app.chat.listeners.ImageUploadCompleteListener
import app.chat.listeners.ImageUploadTaskListener
import app.chat.listeners.NoOpCallback
import app.chat.listeners.RecordTouchListener
import app.chat.listeners.TextChangeWatcher
import app.di.MediaFileHelper
import app.main.client.helper.AudioHelper
import app.di.NotificationHelper
import app.model.MapLocation
import app.model.MessageItem
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.libraries.places.api.Places
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.network.models.UserModel
import com.orhanobut.hawk.Hawk
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText
import hani.momanii.supernova_emoji_library.Actions.EmojIconActions
import com.nabinbhandari.android.permissions.Permissions
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class ChatPage : AppCompatActivity(), GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    companion object {
        private val TAG = ChatPage::class.java.name
        /**
         * The order matters: onRequestPermissionsResult reads grantResults index 2, which is
         * CAMERA in this array.
         */
        @JvmField val REQUIRED_PERMISSIONS = arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )
        /**
         * Static, so other classes can reach the listener without a reference to the page;
         * onCreate sets it and onDestroy clears it.
         */
        @JvmField var msgAdapterListener: ChatFirebaseRecycleAdapter.MessageListener? = null
    }

    private lateinit var user: UserModel

    /**
     * The order ID to which this chat page is linked
     */
    lateinit var orderId: String
    /**
     * Sender identity stamped on every outgoing MessageItem; built in onCreate from the stored
     * user.
     */
    @JvmField var chatUserInfo: User? = null
    private var mediaFileManager: MediaFileHelper? = null

    /**
     * The audio helper of this chat page
     */
    lateinit var audioHelper: AudioHelper
    @JvmField var messageList: RecyclerView? = null
    @JvmField var layoutManager: LinearLayoutManager? = null
    private var sendButton: ImageView? = null
    private var emojiButton: ImageView? = null
    @JvmField var messageInput: EmojiconEditText? = null
    private var contentRoot: View? = null
    private var emojiPopup: EmojIconActions? = null
    private var apiClient: GoogleApiClient? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Push target for notifications; it stays null until userListener first receives a snapshot
     * with data.
     */
    @JvmField var recipientToken: String? = null
    /**
     * Holds the file chosen in launchCamera so the request-code-2 result can find the photo the
     * camera app wrote.
     */
    private var cameraImageFile: File? = File("demo")
    /**
     * Both the message list and the recipient lookup come from this default database instance.
     */
    private var database: FirebaseDatabase = FirebaseDatabase.getInstance()
    private var userRef: DatabaseReference? = null
    @JvmField var chatsRef: DatabaseReference? = null
    @JvmField var storage: FirebaseStorage = FirebaseStorage.getInstance()

    /**
     * Stays attached until the page is destroyed, so recipientToken follows later changes to the
     * recipient's device_token.
     */
    private var userListener: ValueEventListener = object : ValueEventListener {
        // Empty snapshots are ignored, and any exception while reading device_token is swallowed,
        // so recipientToken keeps its previous value in both cases.
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (dataSnapshot.value != null) {
                try {
                    recipientToken = dataSnapshot.child("device_token").getValue()
                            .toString()
                } catch (e: Exception) {

                }
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {

        }
    }

    /**
     * Only CAMERA is checked, but all four permissions are requested with code 1;
     * onRequestPermissionsResult then starts the camera if CAMERA was granted.
     */
    fun cameraButton(view: View) {
        findViewCached(R.id.attachment_grid)!!.visibility = View.GONE

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1)
        } else {
            launchCamera()
        }


    }

    /**
     * Request code 1 routes the picked content Uri to the gallery branch of onActivityResult; the
     * chooser title is empty.
     */
    fun galleryButton(view: View) {
        findViewCached(R.id.attachment_grid)!!.visibility = View.GONE

        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT

        startActivityForResult(Intent.createChooser(galleryIntent, ""), 1)

    }

    /**
     * If Play services is missing or needs repair, the stack trace is printed and nothing else
     * happens.
     */
    fun locationButton(view: View) {
        findViewCached(R.id.attachment_grid)!!.visibility = View.GONE

        val builder = PlacePicker.IntentBuilder()
        try {
            val intent = builder.build(this)
            startActivityForResult(intent, 3)
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Every image upload goes under the images folder of this storage bucket; the location
        // branch does not use it.
        val storageRef = storage.getReferenceFromUrl("gs://chat-storage.example").child("images")

        // Request code 1 is the gallery pick. A non-null Uri is uploaded as is under
        // images/<date>_gallery, and the completion listener receives this page, the storage
        // reference and the date string.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {

                val selectedImageUri: Uri?

                selectedImageUri = data!!.data

                if (null != selectedImageUri) {

                    val date = DateFormat.format("yyyy-MM-dd_hhmmss", Date()).toString()
                    val galleryRef = storageRef.child(date + "_gallery")
                    val uploadTask = galleryRef.putFile(selectedImageUri)

                    uploadTask.addOnFailureListener(SendFileErrorListener.instance)
                    uploadTask.addOnCompleteListener(ImageUploadCompleteListener(this, galleryRef, date))
                }
            }

        } else if (requestCode == 2) {

            if (resultCode == Activity.RESULT_OK) {


                if (cameraImageFile != null && cameraImageFile!!.exists()) {
                    val cameraRef = storageRef.child(cameraImageFile!!.name + "_camera")

                    val file = FileProvider.getUriForFile(
                            applicationContext,
                            "ibas.provider",
                            cameraImageFile!!

                    )


                    val date = DateFormat.format("yyyy-MM-dd_hhmmss", Date()).toString()
                    val cameraFileRef = cameraRef.child("$date")

                    // getBitmap reads the full image into memory before compression; only the
                    // compressed bytes are uploaded.
                    val bmp = MediaStore.Images.Media.getBitmap(contentResolver, file)
                    val baos = ByteArrayOutputStream()
                    bmp.compress(Bitmap.CompressFormat.JPEG, 25, baos)
                    val data = baos.toByteArray()


                    Log.e("Upload..", "Asyntask...")
                    val uploadTask = cameraFileRef.putBytes(data)
                    uploadTask.addOnFailureListener(SendFileFailureLogger.instance)
                    uploadTask.addOnCompleteListener(ImageUploadTaskListener(this, cameraFileRef, date))


                }
            }
        } else if (requestCode == 3) {
            // Request code 3 is the place picker. The latitude and longitude become strings in a
            // MapLocation, and the message is pushed with no text but with the location.
            if (resultCode == Activity.RESULT_OK) {
                val place = PlacePicker.getPlace(this, data)
                if (place != null) {
                    val latLng = place.latLng

                    val location = MapLocation(latLng.latitude.toString(), latLng.longitude.toString())

                    val message = MessageItem(null, null, Calendar.getInstance().time.toString(), chatUserInfo, null, location, null)
                    chatsRef!!.child("Chats").child(orderId).push().setValue(
                            message
                    )

                    val notificationData = JSONObject()
                    val dataObj = JSONObject()
                    dataObj.put("message", "لديك رسالة جديدة ")
                    // If recipientToken is still null, org.json removes the key, so the payload
                    // goes out without a target.
                    notificationData.put("to", recipientToken)
                    notificationData.put("data", dataObj)

                    NotificationHelper.sendPushNotification(notificationData, this)


                }


            }
        }

    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_page)
        // Places must be initialized before PlacePicker or other Places calls are used.
        Places.initialize(applicationContext, getString(R.string.google_place_key))
        val fileManager = MediaFileHelper(applicationContext)
        mediaFileManager = fileManager
        audioHelper = AudioHelper(fileManager, this)
        // The client_id extra picks which user's record supplies device_token; the listener stays
        // attached until onDestroy.
        userRef = database.getReference("users/" + intent.getStringExtra("client_id"))
        userRef!!.addValueEventListener(userListener)
        // enableAutoManage ties the client to this activity's lifecycle and sends connection
        // failures to onConnectionFailed.
        apiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build()
        apiClient!!.connect()
        contentRoot = findViewById(R.id.contentRoot)
        messageInput = findViewById(R.id.editTextMessage)
        sendButton = findViewById(R.id.buttonMessage)
        sendButton!!.setOnClickListener(this)
        emojiButton = findViewById(R.id.buttonEmoji)
        // Emoji keyboard popup bound to the message input and the emoji button
        emojiPopup = EmojIconActions(this, contentRoot, messageInput, emojiButton!!)
        emojiPopup!!.ShowEmojIcon()
        messageList = findViewById(R.id.messageRecyclerView)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // stackFromEnd makes the list fill from the bottom, so the newest messages sit next to the
        // input bar.
        layoutManager!!.stackFromEnd = true
        // Asks for all four permissions up front; the callback does nothing, so denial only
        // matters later, when the camera button checks again.
        Permissions.check(this, REQUIRED_PERMISSIONS, null, null, NoOpCallback())
        sendButton!!.isActivated = false
        // The send button gets both a click listener for text and a touch listener for recording;
        // isActivated only reflects whether there is text.
        sendButton!!.setOnTouchListener(RecordTouchListener(this))
        // Static holder, replaced on every onCreate, so it always refers to the most recently
        // created chat page; onDestroy clears it.
        msgAdapterListener = ChatAudioClickListener(this)
        user = Hawk.get("user")
        // The !! throws if the page was started without an order_id extra, because every database
        // path below needs it.
        orderId = intent.getStringExtra("order_id")!!

        val title = findViewCached(R.id.t_name) as TextView
        title.text = "${getString(R.string.Order_number)} $orderId"

        //Assign a listener to detect changes to text in the chat bar.
        // The send button is active only while the chat bar is not blank
        messageInput!!.addTextChangedListener(TextChangeWatcher {
            sendButton!!.isActivated = it.isNotBlank()
        })
        chatUserInfo = User(
                user.id.toString(),
                user.name,
                user.image,
                user.email,
                "0"
        )
        // chatsRef is the database root; keepSynced(true) keeps the local cache of that location
        // up to date.
        chatsRef = database.reference
        chatsRef!!.keepSynced(true)
        // Push keys sort by creation time, so ordering by key gives messages in the order they
        // were sent.
        val query = chatsRef!!.child("Chats").child(orderId).orderByKey()
        // Keys come from the query and message data from the same Chats/<orderId> node; the
        // lifecycle owner starts and stops the adapter's listening with this activity.
        var options: FirebaseRecyclerOptions<MessageItem> = FirebaseRecyclerOptions.Builder<MessageItem>()
                .setIndexedQuery(query, chatsRef!!.child("Chats").child(orderId), MessageItem::class.java)
                .setLifecycleOwner(this)
                .build()
        // The !! calls need the user's id and email to be non-null; a stored user without an email
        // makes this throw.
        val adapter = ChatFirebaseRecycleAdapter(this, options, chatUserInfo?.userId!!, chatUserInfo?.email!!)

        // One observer is registered before the adapter is attached to the list and one after.
        adapter.registerAdapterDataObserver(ChatScrollObserver(this, adapter))
        messageList!!.layoutManager = layoutManager
        messageList!!.adapter = adapter
        adapter.registerAdapterDataObserver(ChatAutoScrollObserver(this, adapter))
    }

    /**
     * Click callback for attach button. Toggles the layout with the
     * attachment options.
     */
    fun attachButton(view: View) {

        // Reads the current visibility once and flips it: VISIBLE becomes GONE, and anything else
        // becomes VISIBLE.
        val isVisible = findViewCached(R.id.attachment_grid)!!.visibility
        findViewCached(R.id.attachment_grid)!!.visibility = if (isVisible == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Finds a view by its id, caching the result.
     */
    fun findViewCached(id: Int): View? {
        // The map is created on first use, so lookups need no setup in onCreate.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var result = viewCache!![id]

        // A null lookup is stored but fails this check again, so a missing id is searched each
        // time rather than cached.
        if (result == null) {
            result = findViewById(id)
            viewCache!![id] = result
        }

        return result
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.d(TAG, "onConnectionFailed:$connectionResult")
    }

    fun launchCamera() {
        // The file name is the formatted time plus camera.jpg in the shared Pictures directory,
        // for example <time>camera.jpg.
        val date = DateFormat.format("yyyy-MM-dd_hhmmss", Date()).toString()
        cameraImageFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "$date" + "camera.jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera app writes the full-size photo to this FileProvider Uri, and onActivityResult
        // reads it back from cameraImageFile.
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                        this,
                        "ibas.provider",
                        cameraImageFile!!

                )
        )
        startActivityForResult(intent, 2)
    }

    /**
     * Pushes whatever is in the input, blank or not, as a text message under Chats/<orderId>.
     */
    fun sendMessage() {

        val msg = messageInput!!.text.toString()

        val message = MessageItem(null, msg, Calendar.getInstance().time.toString(), chatUserInfo, null, null, null)
        chatsRef!!.child("Chats").child(orderId).push().setValue(
                message
        )
        val notificationData = JSONObject()
        val dataObj = JSONObject()
        // The input is read again here for the notification body, so clearing it must stay the
        // last step.
        dataObj.put("message", messageInput!!.text.toString())
        notificationData.put("to", recipientToken)
        notificationData.put("data", dataObj)
        NotificationHelper.sendPushNotification(notificationData, this)
        messageInput!!.setText("")
    }

    /** Lets go of the listeners that hold this page: the recipient's token and the static one. */
    override fun onDestroy() {
        // Detaching stops further token updates into this destroyed page; clearing the static
        // reference drops the listener that holds this page.
        userRef?.removeEventListener(userListener)
        msgAdapterListener = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes an open attachment grid, and only leaves the screen when the grid is
        // already hidden.
        if (findViewCached(R.id.attachment_grid)!!.visibility == View.VISIBLE) {
            findViewCached(R.id.attachment_grid)!!.visibility = View.GONE
        } else
            super.onBackPressed()

    }

    override fun onClick(v: View?) {
        // The !! throws if Android passes a null view; only the send button is handled.
        when (v!!.id) {
            R.id.buttonMessage -> sendMessage()
            else -> {
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Only the camera request (code 1) is handled, and grantResults index 2 matches CAMERA in
        // REQUIRED_PERMISSIONS; with fewer results, getOrNull returns null and nothing starts.
        if (requestCode == 1
                && grantResults.isNotEmpty()
                && grantResults.getOrNull(2) == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        }
    }

}
