/*
 * Drives a countdown on a ClientConfirmationDialog. On each tick it updates the dialog's donut
 * progress and its seconds label. When time runs out it reveals the retry button. The host dialog
 * must already have its content set, because every callback finds its views through it.
 */
package app.delivery.dialogs;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.prirara.wafierdelivery.R;

import app.di.NotificationHelper;

public final class RetryCountDownTimer extends CountDownTimer {

   public final ClientConfirmationDialog host;

   public void onFinish() {
      Button btnRetray = (Button) host.findViewById(R.id.btnRetray);
      
      btnRetray.setVisibility(View.VISIBLE);
   }

   public void onTick(long millisUntilFinished) {
      // Integer division drops the fraction, so 4500 ms left shows as 4. The progress value, by
      // contrast, is set in milliseconds.
      long sec = millisUntilFinished / (long) 1000;
      ((DonutProgress) host.findViewById(R.id.donut_progress)).setProgress((float) millisUntilFinished);
      DonutProgress progress = (DonutProgress) host.findViewById(R.id.donut_progress);
     
      progress.setText(NotificationHelper.helper.formatNumber(host.getContext(), sec));
   }

   /**
    * millisInFuture and countDownInterval pass straight to CountDownTimer, which calls onTick
    * every interval and onFinish once the time has elapsed.
    */
   public RetryCountDownTimer( ClientConfirmationDialog host, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.host = host;
   }
}
