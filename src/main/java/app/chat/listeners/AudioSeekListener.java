/*
 * Forwards the start and the end of a drag on an audio message's seek bar to the adapter's message
 * listener, together with the message this listener was built for. Progress changes in between are
 * only null-checked and then ignored.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.widget.SeekBar;

import app.model.MessageItem;
import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter;

public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ChatFirebaseRecycleAdapter.MessageListener listener;
    public final MessageItem message;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // The start of a touch is reported through onSeekProgress. There is no separate start
        // callback, and the listener gets both the bar and the bound message.
        this.listener.onSeekProgress(seekBar, this.message);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // The bar is passed as well so the receiver can read the final position where the drag
        // ended.
        this.listener.onSeekStop(seekBar, this.message);
    }

    public AudioSeekListener(ChatFirebaseRecycleAdapter.MessageListener listener, MessageItem message) {
        this.listener = listener;
        this.message = message;
    }
}
