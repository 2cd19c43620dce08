/*
 * Drives the Login screen from the login request's Resource updates, toggling the proress view for
 * LOADING, SUCCESS and ERROR. A SUCCESS with status 200 saves the session to Hawk and moves to
 * HomePage. Status 405 moves to VerifyPhonePage as a registration. Every non-200 status also
 * toasts the server's error text, or its message when error is null. ERROR only logs the message
 * and hides the progress view, so the user sees no toast.
 */
package app.auth.verify;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.ui2.Resource;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.auth.Login;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;
import com.prirara.wafierdelivery.ui.home.HomePage;
import com.orhanobut.hawk.Hawk;

import kotlin.jvm.internal.Intrinsics;

public final class LoginObserver<T> implements Observer {
    public final Login activity;

    public LoginObserver(Login activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        Resource response = (Resource) o;
        // Null updates are ignored.
        if (response != null) {
            switch (response.status) {
                case LOADING:
                    LinearLayout loadingProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.proress);
                    Intrinsics.checkNotNullExpressionValue(loadingProgress, "proress");
                    loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    LinearLayout successProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.proress);
                    Intrinsics.checkNotNullExpressionValue(successProgress, "proress");
                    successProgress.setVisibility(View.GONE);
                    // A SUCCESS without data throws here, before anything is stored.
                    Intrinsics.checkNotNull(response.data);
                    Integer status = ((ApiResponse)response.data).getStatus();
                    if (status != null && status == 200) {
                        Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getMsg(), Toast.LENGTH_LONG).show();
                        UserModel user = (UserModel)((ApiResponse)response.data).getData();
                        // The payload must hold a user; if it is null this throws before any of
                        // the three Hawk writes, so no partial session is saved.
                        Intrinsics.checkNotNull(user);
                        // All three values are written before HomePage starts; SplashRunnable
                        // later treats a non-empty accessToken as a stored session.
                        Hawk.put("is_online", user.getOnline());
                        Hawk.put("user", ((ApiResponse)response.data).getData());
                        Hawk.put("accessToken", ((ApiResponse)response.data).getToken());
                        Intent homeIntent = new Intent((Context)this.activity, HomePage.class);
                        this.activity.startActivity(homeIntent);
                        this.activity.finish();
                    } else {
                        Integer errorStatus = ((ApiResponse)response.data).getStatus();
                        // 405: the phone number still has to be verified
                        if (errorStatus != null && errorStatus == 405) {
                            Intent verifyIntent = new Intent((Context)this.activity, VerifyPhonePage.class);
                            verifyIntent.putExtra("phone", this.activity.getPhone());
                            // is_register is true here, where ForgetPasswordObserver sends false
                            // to the same page.
                            verifyIntent.putExtra("is_register", true);
                            this.activity.startActivity(verifyIntent);
                            this.activity.finish();
                        }

                        // This toast runs for every non-200 status, including 405 after the verify
                        // page has been started. Example: status 401 with error null shows
                        // getMsg(); with an error string it shows that string instead.
                        if (((ApiResponse)response.data).getError() == null) {
                            Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this.activity, (CharSequence)((ApiResponse)response.data).getError(), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case ERROR:
                    // String.valueOf lets a null message be logged as the text "null".
                    Log.e("rr", String.valueOf(response.message));
                    LinearLayout errorProgress = (LinearLayout)this.activity._$_findCachedViewById(R.id.proress);
                    Intrinsics.checkNotNullExpressionValue(errorProgress, "proress");
                    errorProgress.setVisibility(View.GONE);
            }
        }

    }
}
