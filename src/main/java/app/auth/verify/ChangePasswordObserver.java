/*
 * Reacts to each Resource update from the change-password request on the ChangePassword screen:
 * LOADING shows the progres view, while SUCCESS and ERROR hide it. On SUCCESS the ApiResponse
 * status decides the outcome. Status 200 toasts the server message and closes the screen; before
 * that, when the intent extra "ty" is "0", it also clears the stored accessToken and opens Login.
 * Any other status toasts the error text and leaves the screen open.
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
import com.prirara.wafierdelivery.ui.auth.ChangePassword;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.orhanobut.hawk.Hawk;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordObserver<T> implements Observer {
    public final ChangePassword activity;

    public ChangePasswordObserver(ChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resource response = (Resource) o;
        // A null update is ignored.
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
                    // SUCCESS requires data; a null payload throws here, after the progress view
                    // has already been hidden.
                    Intrinsics.checkNotNull(response.data);
                    Integer status = ((ApiResponse)response.data).getStatus();
                    // A null status counts as a failure and takes the error branch.
                    if (status != null && status == 200) {
                        Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getMsg(), Toast.LENGTH_LONG).show();
                        // A missing "ty" extra compares as unequal, so the screen just closes and
                        // the stored token is kept.
                        if (Intrinsics.areEqual(this.activity.getIntent().getStringExtra("ty"), "0")) {
                            // An empty token makes SplashRunnable send the next start to Login
                            // instead of HomePage.
                            Hawk.put("accessToken", "");
                            Intent intent = new Intent((Context)this.activity, Login.class);
                            this.activity.startActivity(intent);
                        }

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
