/*
 * Turns each Resource emitted by the resend request into a change on VerifyPhonePage. The progress
 * view appears while the request loads and goes away when it ends, and a successful reply's msg is
 * shown as a long toast. The observer keeps no state of its own beyond the page, so one instance
 * can follow repeated requests.
 */
package app.auth.verify;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.ui2.Resource;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;

import kotlin.jvm.internal.Intrinsics;

/**
 * Follows the request that sends a new code. The progress view is shown while loading and hidden on
 * success or error.
 */
public final class SendCodeObserver<T> implements Observer {
    /**
     * Set once in the constructor and used both to find views and as the toast's context.
     */
    public final VerifyPhonePage activity;

    public SendCodeObserver(VerifyPhonePage activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The raw Observer type hands over an Object, so anything but a Resource throws
        // ClassCastException; a null emission is ignored.
        Resource response = (Resource) o;
        if (response != null) {
            // The switch names the constants, so unlike VerifyCodeObserver it does not depend on
            // the enum's order.
            switch (response.status) {
                case LOADING:
                    // This screen's progress view id is progress, unlike progres and proress on
                    // the other auth screens.
                    LinearLayout loadingProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.progress);
                    // Throws at once if the layout has no view with that id, rather than failing
                    // later on setVisibility.
                    Intrinsics.checkNotNullExpressionValue(loadingProgress, "progress");
                    loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    LinearLayout successProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.progress);
                    Intrinsics.checkNotNullExpressionValue(successProgress, "progress");
                    successProgress.setVisibility(View.GONE);
                    // SUCCESS shows msg without checking status and does not navigate.
                    // response.data must not be null here.
                    Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getMsg(), Toast.LENGTH_LONG).show();
                    break;
                // ERROR only hides the progress view.
                case ERROR:
                    LinearLayout errorProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.progress);
                    Intrinsics.checkNotNullExpressionValue(errorProgress, "progress");
                    errorProgress.setVisibility(View.GONE);
            }
        }

    }
}
