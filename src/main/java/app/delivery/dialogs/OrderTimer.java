/*
 * Drives the countdown for CurrentOrderDialog. Each tick writes the remaining milliseconds into
 * the dialog's ring, labels the ring with the whole seconds left and restarts the dialog's beep
 * player. Finishing releases the player, dismisses the dialog and reports "timer".
 */
package app.delivery.dialogs;

import android.os.CountDownTimer;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.home.HomePage;

import app.di.NotificationHelper;
import kotlin.jvm.internal.Intrinsics;

/** Counts down the offer time, updating the progress ring and beeping on every tick. */
public final class OrderTimer extends CountDownTimer {
    public final CurrentOrderDialog dialog;

    public OrderTimer(CurrentOrderDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down: 59999 ms left shows 59, and the final ticks below 1000 ms
        // show 0.
        long seconds = millisUntilFinished / 1000;
        DonutProgress donutProgress = (DonutProgress) dialog.findViewById(R.id.donut_progress);
        Intrinsics.checkNotNullExpressionValue(donutProgress, "donut_progress");
        donutProgress.setProgress(millisUntilFinished);
        DonutProgress donutProgress2 = (DonutProgress) dialog.findViewById(R.id.donut_progress);
        Intrinsics.checkNotNullExpressionValue(donutProgress2, "donut_progress");
        donutProgress2.setText(NotificationHelper.helper.formatNumber(dialog.getContext(), seconds));
        // Uses the dialog's shared player, so the buttons cancel this timer before they release
        // it.
        dialog.beepPlayer.start();
    }

    @Override
    public void onFinish() {
        dialog.beepPlayer.stop();
        dialog.beepPlayer.release();
        dialog.dismiss();
        HomePage.getDialogCallback().onDialogResult("timer", "");
    }
}
