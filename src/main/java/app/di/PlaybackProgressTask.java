/*
 * A timer task that, on each tick, copies an AudioHelper's playback position to its seek bar and
 * time label. Ticks run on the timer thread, so the view updates are posted to the activity's UI
 * thread. When the helper's MediaPlayer is null, the task cancels the helper's timer instead of
 * updating anything.
 */
package app.di;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import app.main.client.helper.AudioHelper;

import java.util.Timer;
import java.util.TimerTask;

public final class PlaybackProgressTask extends TimerTask {

    public final AudioHelper player;

    public PlaybackProgressTask(AudioHelper player) {
        this.player = player;
    }

    @Override
    public void run() {
        AudioHelper mAudioPlayer = player;
        if (mAudioPlayer.mediaPlayer == null) {
            Timer localTimer = mAudioPlayer.timer;
            if (localTimer != null) {
                localTimer.cancel();
            }
        } else {
            player.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AudioHelper audioPlayer = player;
                    MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;

                    // The player is checked again on the UI thread because it can be cleared
                    // between posting and running.
                    if (mediaPlayer != null) {
                        TextView textView = audioPlayer.timeTextView;

                        // Without a time label, the seek bar is not updated either.
                        if (textView != null) {
                            SeekBar seekBar = audioPlayer.seekBar;
                            if (seekBar != null) {
                                // Progress is a percentage: 30000 ms into a 120000 ms track gives
                                // 30000*100/120000 = 25.
                                seekBar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                            }
                            audioPlayer.showProgress(textView, mediaPlayer.getCurrentPosition());
                        }
                    }
                }
            });
        }
    }
}
