/*
 * Keeps the voice state in public fields that the chat page's listeners and PlaybackProgressTask
 * read and write directly. startProgress plays audioUrl and reads seekBar and playingView, so
 * these must be set for the chosen message before it is called. reset is the one teardown for both
 * the player and the progress timer. The player's callbacks call it when playback completes, and
 * startProgress calls it when setting up the source fails.
 */
package app.main.client.helper;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.di.MediaFileHelper;
import app.di.PlaybackProgressTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

/**
 * The chat page's voice helper. Recording: RecordTouchListener keeps its recorder, output file and
 * start time (then the length) here. Playback: one message at a time streams audioUrl, from the
 * position of its seek bar, while a Timer runs PlaybackProgressTask to move the bar (0-100 %) and
 * the time label.
 */
public final class AudioHelper {

    public final MediaFileHelper fileHelper;
    public final Activity activity;

    public MediaRecorder recorder;
    public String filePath;
    public Long recordTime;

    public MediaPlayer mediaPlayer;
    public Timer timer;
    public View playingView;
    public SeekBar seekBar;
    public TextView timeTextView;
    public String audioUrl;

    public AudioHelper(MediaFileHelper fileHelper, Activity activity) {
        this.fileHelper = fileHelper;
        this.activity = activity;
    }

    /** Streams audioUrl from the seek bar's position and starts the progress updates. */
    public void startProgress() {
        final MediaPlayer player = new MediaPlayer();
        // Stored before any callback can run, so the callbacks below can tell whether this player
        // is still the current one.
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A player that was replaced or reset after prepareAsync ignores its late
                // callback, so it cannot start sound or a timer.
                if (mediaPlayer != mp) {
                    return;
                }
                if (seekBar != null) {
                    // Playback resumes where the bar stands: a 60 000 ms message with the bar at
                    // 25 starts at 15 000 ms.
                    mp.seekTo(mp.getDuration() * seekBar.getProgress() / 100);
                }
                mp.start();
                timer = new Timer();
                // The first update runs at once, then every 100 ms until reset cancels the timer;
                // Timer runs the task on its own thread.
                timer.scheduleAtFixedRate(new PlaybackProgressTask(AudioHelper.this), 0, 100);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != mp) {
                    return;
                }
                reset();
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                if (playingView != null) {
                    playingView.setActivated(false);
                }
            }
        });
        try {
            player.setDataSource(audioUrl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Reached when setDataSource or prepareAsync throws, for example on a bad URL or a
            // player in the wrong state; reset then leaves mediaPlayer null.
            Log.e("AudioHelper", "cannot play " + audioUrl, e);
            reset();
        }
    }

    public void pause() {
        // Between startProgress and onPrepared, isPlaying is false, so a pause then does nothing
        // and playback still starts once the player is prepared.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops and releases the player; PlaybackProgressTask then cancels its timer. */
    public void reset() {
        MediaPlayer player = mediaPlayer;
        // Cleared before release, so callbacks from the old player fail the mediaPlayer check.
        mediaPlayer = null;
        if (player != null) {
            player.reset();
            player.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Shows a position in milliseconds as mm:ss. */
    public void showProgress(TextView textView, long positionMillis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // UTC keeps the local offset out of the label: 65 000 ms shows as 01:05, and minutes wrap
        // after 59:59.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        textView.setText(format.format(new Date(positionMillis)));
    }
}
