/*
 * Follows the forgot-password request's Resource updates on the ForgetPassword screen, showing the
 * progres view while LOADING and hiding it on SUCCESS or ERROR. A SUCCESS with status 200 toasts
 * the message, passes the screen's phone number to VerifyPhonePage with is_register false, and
 * closes the screen; other statuses only toast the error text. LoginObserver sends the same two
 * extras with is_register true, so VerifyPhonePage is reached from both flows through these keys.
 */
package app.auth.verify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.ui2.Resource;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.auth.ForgetPassword;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;

import kotlin.jvm.internal.Intrinsics;

public final class ForgetPasswordObserver<T> implements Observer {
    public final ForgetPassword activity;

    public ForgetPasswordObserver(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resource response = (Resource) o;
        // Null updates are ignored.
        if (response != null) {
            switch (response.status) {
                case LOADING:
                    LinearLayout loadingProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.progres);
                    Intrinsics.checkNotNullExpressionValue(loadingProgress, "progres");
                    loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    LinearLayout successProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.progres);
                    Intrinsics.checkNotNullExpressionValue(successProgress, "progres");
                    successProgress.setVisibility(View.GONE);
                    // A SUCCESS without data throws here.
                    Intrinsics.checkNotNull(response.data);
                    Integer status = ((ApiResponse)response.data).getStatus();
                    // A null status is treated like any non-200 status.
                    if (status != null && status == 200) {
                        Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getMsg(), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent((Context)this.activity, VerifyPhonePage.class);
                        intent.putExtra("phone", this.activity.getPhone());
                        intent.putExtra("is_register", false);
                        this.activity.startActivity(intent);
                        // Finishing after startActivity means Back from the verify page does not
                        // return to this screen.
                        this.activity.finish();
                    } else {
                        Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getError(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case ERROR:
                    LinearLayout errorProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.progres);
                    Intrinsics.checkNotNullExpressionValue(errorProgress, "progres");
                    // ERROR shows no message; only the progress view is hidden.
                    errorProgress.setVisibility(View.GONE);
            }
        }

    }
}
