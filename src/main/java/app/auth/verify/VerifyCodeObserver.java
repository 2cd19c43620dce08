/*
 * Handles the replies to the verification request on VerifyPhonePage. The progress view follows
 * the request, and an accepted code stores the token and user with Hawk, opens the next screen and
 * closes the page. HomePage.onCreate reads back the "user" key written here and falls back to an
 * empty UserModel when the key is absent.
 */
package app.auth.verify;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.ApiResponse;
import com.prirara.wafierdelivery.ui.auth.ChangePassword;
import com.prirara.wafierdelivery.ui.auth.VerifyPhonePage;
import com.prirara.wafierdelivery.ui.home.HomePage;

import app.ui2.Resource;

import java.util.Objects;

import androidx.lifecycle.Observer;
import com.orhanobut.hawk.Hawk;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Reacts to a Resource wrapping an ApiResponse from phone verification. The branch is picked by
 * the status enum's ordinal, so reordering that enum changes which branch runs.
 */
public final class VerifyCodeObserver<T> implements Observer {
  /**
   * Set once in the constructor and used for views, intent extras, toasts and navigation.
   */
  public final VerifyPhonePage verifyPage;

  @Override
  public void onChanged(Object o) {
    Resource resource = (Resource) o;
    if (resource != null) {
      // Ordinal 0 handles the finished reply, 1 only hides the progress view and 2 shows it; any
      // other ordinal does nothing.
      switch (resource.status.ordinal()) {
        case 0:
          // The progress view is hidden before the status check, so it is gone on both the failure
          // path and the success path.
          LinearLayout progress = (LinearLayout) verifyPage._$_findCachedViewById(R.id.progress);
          Intrinsics.checkNotNullExpressionValue(progress, "progress");
          progress.setVisibility(View.GONE);
          // A reply without data throws NullPointerException here, before its status is read.
          Intrinsics.checkNotNull(resource.data);
          // Objects.equals also treats a null status as failure. On failure the server error is
          // shown, nothing is stored and the page stays open.
          if (!Objects.equals(((ApiResponse) resource.data).getStatus(), 200)){
            Toast.makeText(verifyPage,((ApiResponse) resource.data).getError(),Toast.LENGTH_LONG
            ).show();
            return;
          }
          // The token is stored before navigating, so the next screen can already read it.
          Hawk.put("accessToken", ((ApiResponse) resource.data).getToken());
          Toast.makeText(verifyPage, ((ApiResponse) resource.data).getMsg(),Toast.LENGTH_LONG
          ).show();
          // The extra defaults to true, so an intent without "is_register" stores the user and
          // goes home. Only an explicit false leads to ChangePassword with "ty" = "0".
          if (verifyPage.getIntent().getBooleanExtra("is_register", true)){
            Hawk.put("user", ((ApiResponse) resource.data).getData());
            // The empty Pair array starts HomePage with no extras.
            AnkoInternals.internalStartActivity(verifyPage, HomePage.class, new Pair[0]);

          }else {
            // createIntent puts each Pair in as an extra, so ChangePassword receives "ty" as the
            // string "0".
            verifyPage.startActivity(AnkoInternals.createIntent(verifyPage, ChangePassword.class,
                new Pair[]{new Pair<>("ty", "0")}));
          }


          // This runs after either branch, so Back does not return to verification.
          verifyPage.finish();
          break;
        case 1:
          LinearLayout errorProgress = (LinearLayout) verifyPage._$_findCachedViewById(R.id.progress);
          Intrinsics.checkNotNullExpressionValue(errorProgress, "progress");
          errorProgress.setVisibility(View.GONE);
          break;
        case 2:
          LinearLayout loadingProgress = (LinearLayout) verifyPage._$_findCachedViewById(R.id.progress);
          Intrinsics.checkNotNullExpressionValue(loadingProgress, "progress");
          loadingProgress.setVisibility(View.VISIBLE);
          break;
      }
    }
  }

  public VerifyCodeObserver(VerifyPhonePage verifyPage) {
    this.verifyPage = verifyPage;
  }
}
