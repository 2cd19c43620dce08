/*
 * Feeds chat messages from a Firebase query into a RecyclerView, choosing a row layout for each
 * message and then filling it. getItemViewType sorts each message into one of six codes by the
 * payload it carries and by who sent it. onCreateViewHolder turns that code into a layout, and
 * onBindViewHolder fills only the views that layout has, which is why most holder views are
 * nullable. Image and map rows share one image view; a tap on it, handled in the holder, opens
 * either a map app at the pinned point or FullScreenActivity with the image URL. Audio rows
 * connect their seek bar and play button to AudioSeekListener and MessageClickListener objects
 * built around the message.
 */
package com.prirara.wafierdelivery.ui.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.prirara.wafierdelivery.R
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView
import app.chat.listeners.AudioSeekListener
import app.chat.listeners.MessageClickListener
import app.model.MessageItem
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Message type for each row comes from which of map, file or audio is set and whether the sender's
 * type is "0" (the driver).
 */
class ChatFirebaseRecycleAdapter(
    var context: Context,
    fbRecycleOption: FirebaseRecyclerOptions<MessageItem>,
    userId: String,
    var email: String
) : FirebaseRecyclerAdapter<MessageItem, ChatFirebaseRecycleAdapter.MessageViewHolder>(
    fbRecycleOption
) {

    // 0/1: sent/received text, 2/3: sent/received image or map, 4/5: sent/received audio
    override fun getItemViewType(position: Int): Int {
        val message: MessageItem = getItem(position)
        // Starts at 3 (received image). A file message whose type is not "img" never changes it,
        // so it falls through to that layout.
        var type = 3
        // The payload checks run in the order map, file, audio, so a message that has both a map
        // and a file is treated as a map.
        if (message.map != null) {
            // A user type of "0" (the driver) marks a message as sent; any other value counts as received. A
            // null user throws here.
            if (message.user!!.type == "0") {
                type = 2
            } else if (message.user!!.type != "0") {
                type = 3
            }
        } else if (message.file != null) {
            if (message.file!!.type == "img") {
                if (message.user!!.type == "0") {
                    Log.d("Adapter", email)
                    type = 2
                } else if (message.user!!.type != "0") {
                    type = 3
                }
            }
        } else if (message.audio != null) {
            // An audio payload with any type other than "audio" is shown as received (5), whoever
            // sent it.
            if (message.audio!!.type == "audio") {
                if (message.user!!.type == "0") {
                    Log.d("Adapter", email)
                    type = 4
                } else if (message.user!!.type != "0") {
                    type = 5
                }
            } else {
                type = 5
            }
        } else {
            // A message with no map, file or audio is a plain text row.
            if (message.user!!.type == "0") {
                type = 0
            } else if (message.user!!.type != "0") {
                type = 1
            }
        }
        return type
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int, model: MessageItem) {
        // Both user and photo are forced non-null, so a message missing either one throws before
        // any view is filled.
        val urlPhotoUser = model.user!!.photo!!
        if (holder.userImageView != null) {
            // The catch swaps in the bundled avatar only when load or into throws at once, as for
            // an empty path. Errors during the download itself would arrive later through the
            // callback, which is null here.
            try {
                Picasso.get().load(urlPhotoUser).into(holder.userImageView!!, null)
            } catch (e: Exception) {
                Picasso.get().load(R.drawable.avatar).into(holder.userImageView!!, null)
            }
        }
        // Only layouts that contain txtMessage have this view; in the others findViewById leaves
        // it null.
        if (holder.messageText != null) {
            holder.messageText!!.text = model.text
        }
        // timeStamp must be in the English Date.toString() shape (day name, month name, day, time,
        // zone, year). A string in any other shape makes parse throw and the bind fail.
        val smsTime = Date(
            SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH
            ).parse(model.timeStamp).time
        )
        // android.text.format.DateFormat uses the device's default locale and time zone, so the
        // day names, the 12-hour clock and the am/pm marker follow the device settings.
        val date = DateFormat.format("EEE dd MMM yyyy -  hh:mm a", smsTime.time).toString()
        holder.timestampView.setText(date)
        // The caption is hidden first and shown again only in the map branch, because holders are
        // reused across rows and may still show it from an earlier map message.
        if (holder.locationText != null) {
            holder.locationText!!.visibility = View.GONE
        }

        if (model.file != null) {
            holder.locationText?.visibility = View.GONE
            // file.url is forced non-null. loadImage returns without effect when the layout has no
            // img_chat view.
            holder.loadImage(model.file!!.url!!)
        } else if (model.map != null) {
            val latitude = model.map!!.latitude
            val longitude = model.map!!.longitude

            // Builds a static map image centred on the point, with a red marker at the same spot,
            // at zoom 18 and 150x150 pixels.
            val url =
                "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=18&size=150x150&key=YOUR_MAPS_API_KEY&markers=color:red|" + latitude + "," + longitude
            Log.e("fg", url)
            holder.loadImage(url)
            holder.locationText?.visibility = View.VISIBLE
        }else if(model.audio!=null){
            // The seek listener receives the listener read from ChatPage at bind time, together
            // with this row's message.
            holder.audioSeekBar?.setOnSeekBarChangeListener(AudioSeekListener(
                ChatPage.msgAdapterListener,model))
            val timeFormat1 = SimpleDateFormat("mm:ss",Locale.getDefault())
            // A duration, not a time of day: read in UTC, so no zone offset shifts the minutes.
            timeFormat1.timeZone = TimeZone.getTimeZone("UTC")
            // audio.size is read as milliseconds and shown as minutes:seconds; for example, 75000
            // gives "01:15". audioTimeText and playButton are forced non-null, so every audio
            // layout must contain both.
            holder.audioTimeText!!.setText(timeFormat1.format(Date(model.audio!!.size)))
            holder.playButton!!.setOnClickListener(
               MessageClickListener(model)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        Log.d("ViewType", viewType.toString() + "--")
        val view: View
        // Each code from getItemViewType selects one layout. Code 3, and any value not listed,
        // gets the received-image layout.
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_receive_messge, parent, false)
            }
            2 -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_send_img, parent, false)
            }
            0 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_send_messge, parent, false)
            }
            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_send_audio, parent, false)
            }
            5 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recive_audio, parent, false)
            }
            else -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_receive_img, parent, false)
            }
        }
        return MessageViewHolder(view)
    }

    /**
     * Callbacks for seek movement, seek release and message taps; each receives the message it
     * concerns.
     */
    interface MessageListener {
        fun onSeekProgress(
            seekBar: SeekBar,
            audioItem: MessageItem
        )

        fun onSeekStop(
            seekBar: SeekBar,
            audioItem: MessageItem
        )
        fun onMessageClick(view: View, message: MessageItem)
    }
    /**
     * The class is inner so that onClick can use the adapter's getItem and context. Every layout
     * must contain R.id.timestamp, because onBindViewHolder sets it without a null check.
     */
    inner class MessageViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var timestampView: TextView
        var messageText: EmojiconTextView? = null
        var locationText: TextView? = null
        var audioTimeText: TextView? = null
        var chatImageView: ImageView? = null
        var userImageView: ImageView? = null
        var audioSeekBar: SeekBar? = null
        var playButton: ImageButton? = null

        /**
         * Loads the image and makes it tappable. Passing this holder as the click listener routes
         * taps on the image to onClick below.
         */
        fun loadImage(url: String) {
            if (chatImageView == null) {
                return
            }
            Picasso.get().load(url).into(chatImageView!!, null)
            chatImageView!!.setOnClickListener(this)
        }

        init {
            timestampView = itemView.findViewById(R.id.timestamp)
            messageText = itemView.findViewById(R.id.txtMessage)
            locationText = itemView.findViewById(R.id.tvLocation)
            chatImageView = itemView.findViewById(R.id.img_chat)
            userImageView = itemView.findViewById(R.id.ivUserChat)
            audioSeekBar = itemView.findViewById(R.id.seekBar)
            playButton = itemView.findViewById(R.id.playButton)
            var timeSeekBarTextView = itemView.findViewById<TextView>(R.id.timeSeekBarTextView)
            audioTimeText = itemView.findViewById(R.id.audioTimeTextView)
        }

        override fun onClick(v: View?) {
            // The position is read at click time rather than bind time, so the item clicked is the
            // one now at this row.
            val position = adapterPosition
            val messageItem = getItem(position)

            // A map message opens whichever app handles geo: URIs, centred and pinned at the point
            // at zoom 17. For example, 1.5 and 2.5 give "geo:1.5,2.5?z=17&q=1.5,2.5".
            if (messageItem.map != null) {
                val latitude = messageItem.map!!.latitude!!
                val longitude = messageItem.map!!.longitude!!
                val strUri = String.format(
                    "geo:%s,%s?z=17&q=%s,%s",
                    latitude, longitude, latitude, longitude
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                context.startActivity(intent)
            } else {
                // Any other tapped row is treated as an image file. Its URL goes to
                // FullScreenActivity under the key "urlPhotoClick", which that screen reads back.
                val urlPhotoClick = messageItem!!.file!!.url
                val i = Intent(context, FullScreenActivity::class.java)
                i.putExtra("urlPhotoClick", urlPhotoClick)
                context.startActivity(i)
            }
        }
    }
}
