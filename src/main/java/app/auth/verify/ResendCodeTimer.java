/*
 * Counts down the resend-code wait on VerifyPhonePage. Each tick lowers a shared seconds counter
 * and shows it as 00:SS in counttime. When the timer finishes, it turns forgetPasswordLabelTV into
 * the resend label with a new colour and hides the countdown.
 */
package app.auth.verify;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ResendCodeTimer extends CountDownTimer {
    public final VerifyPhonePage activity;
    /**
     * Integer counter shared through a Ref with the code that creates the timer; it must hold a
     * non-null value before the first tick, or the check below throws.
     */
    public final Ref.ObjectRef secondsLeft;

    @Override
    public void onFinish() {
        TextView resendLabel = (TextView)this.activity._$_findCachedViewById(R.id.forgetPasswordLabelTV);
        Intrinsics.checkNotNullExpressionValue(resendLabel, "forgetPasswordLabelTV");
        resendLabel.setText((CharSequence)this.activity.getResources().getString(R.string.ResnedCode));
        TextView countView = (TextView)this.activity._$_findCachedViewById(R.id.counttime);
        Intrinsics.checkNotNullExpressionValue(countView, "counttime");
        countView.setVisibility(View.GONE);
        ((TextView)this.activity._$_findCachedViewById(R.id.forgetPasswordLabelTV)).setTextColor(Color.parseColor("#D87231"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Integer seconds = (Integer)this.secondsLeft.element;
        Intrinsics.checkNotNull(seconds);
        this.secondsLeft.element = seconds - 1;
        seconds = (Integer)this.secondsLeft.element;
        Intrinsics.checkNotNull(seconds);
        // The shown value comes from the counter, not from millisUntilFinished. Values under 10
        // get a leading zero: 9 shows "00:09" and 42 shows "00:42".
        String secondsStr = seconds < 10 ? "00:0" + String.valueOf(this.secondsLeft.element) : "00:" + String.valueOf(this.secondsLeft.element);
        TextView countView = (TextView)this.activity._$_findCachedViewById(R.id.counttime);
        Intrinsics.checkNotNullExpressionValue(countView, "counttime");
        countView.setText((CharSequence)secondsStr);
    }

    /**
     * The two long arguments only time the ticks; the seconds shown depend on the counter's start
     * value and the number of ticks.
     */
    public ResendCodeTimer(VerifyPhonePage activity, Ref.ObjectRef secondsLeft, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.secondsLeft = secondsLeft;
    }
}
