/*
 * Handles taps on audio play buttons and drags of their seek bars in chat rows, driving the single
 * audioHelper held by ChatPage. A play button's isActivated flag marks the row being played. A tap
 * on a different row first resets the helper and clears the old row's flag, so only one row stays
 * active. Seek events reach the play button through the seek bar's ConstraintLayout parent to
 * learn whether that row is active.
 */
package app.chat.listeners

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.MessageItem
import com.prirara.wafierdelivery.R
import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter
import com.prirara.wafierdelivery.ui.chat.ChatPage

class ChatAudioClickListener(private val chatPage: ChatPage) : ChatFirebaseRecycleAdapter.MessageListener {


    override fun onMessageClick(view: View, message: MessageItem) {
        val audioHelper = chatPage.audioHelper

        // When the tap is on a different row, the old row is stopped before this tap is handled.
        if(audioHelper.playingView != view) {
            audioHelper.mediaPlayer?.currentPosition?: 0
            audioHelper.reset()
            audioHelper.playingView?.isActivated = false
        }

        if(!view.isActivated) {

            audioHelper.playingView = view
            val parent = view.parent as ConstraintLayout
            // The seek bar and time text are looked up in the tapped button's own parent, so the
            // helper updates only this row.
            audioHelper.seekBar = parent.findViewById(R.id.seekBar)
            audioHelper.timeTextView = parent.findViewById(R.id.audioTimeTextView)
            audioHelper.audioUrl = message.audio!!.url
            audioHelper.reset()
            audioHelper.startProgress()

            view.isActivated = true

        } else {
            audioHelper.mediaPlayer?.currentPosition?: 0
            audioHelper.reset()
            view.isActivated = false
        }

    }

    override fun onSeekStop(seekBar: SeekBar, item: MessageItem) {
        val parent: ConstraintLayout = seekBar.parent as ConstraintLayout
        val playButtonView = parent.findViewById<View>(R.id.playButton)
        if(playButtonView != null) {
            if (playButtonView.isActivated) {
                chatPage.audioHelper.pause()
                chatPage.audioHelper.reset()
                chatPage.audioHelper.startProgress()
            } else {
                val audioTimeView = parent.findViewById<TextView>(R.id.audioTimeTextView)
                val audioDuration = item.audio!!.size
                // Seek progress is read as a percent: a size of 30000 at progress 40 gives 12000,
                // which is shown in the time view without starting playback.
                val audioPos: Long = (audioDuration * seekBar.progress) / 100

                chatPage.audioHelper.showProgress(audioTimeView, audioPos)
            }
        }
    }


    override fun onSeekProgress(seekBar: SeekBar, item: MessageItem) {
        val parent: ConstraintLayout = seekBar.parent as ConstraintLayout
        val playButtonView = parent.findViewById<View>(R.id.playButton)
        // Playback pauses while the thumb moves, and onSeekStop then restarts progress for the
        // active row.
        if (playButtonView!!.isActivated) { // Pausing the audio
            chatPage.audioHelper.pause()
        }
    }
}
