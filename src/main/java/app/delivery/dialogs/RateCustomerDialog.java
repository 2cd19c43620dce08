/*
 * Non-cancellable bottom sheet where the driver rates the customer with stars and a required
 * comment. The rating bar's listener keeps the latest value in a field. Confirming with a
 * non-empty comment dismisses the dialog and reports "RateClient", with the comment and rating
 * joined by "#". An empty comment shows an error on the field and keeps the dialog open.
 */
package app.delivery.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

import kotlin.jvm.internal.Intrinsics;

public final class RateCustomerDialog extends Dialog {
    /**
     * Starts at 0.0 and stays there if the bar is never touched, so confirming without stars sends
     * 0.0.
     */
    public float rating;

    public RateCustomerDialog(Context context, CurrentOrderModel.CurrentOrder currentOrder) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(currentOrder, "currentOrder");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        Intrinsics.checkNotNullExpressionValue(window2, "window!!");
        window2.setGravity(Gravity.BOTTOM);
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle(null);
        setCancelable(false);
        setContentView(R.layout.dialog_rate_customer);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        Intrinsics.checkNotNullExpressionValue(ratingBar, "ratingBar");
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Intrinsics.checkNotNullParameter(ratingBar, "ratingBar");
                // Every change overwrites the stored value, whether or not the user made it.
                RateCustomerDialog.this.rating = rating;
            }
        });
        ((Button) findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) findViewById(R.id.et_ccoment);
                Intrinsics.checkNotNullExpressionValue(editText, "et_ccoment");
                // Only the comment is required; the rating may be anything, including 0.0.
                if (editText.getText().toString().length() > 0) {
                    RateCustomerDialog.this.dismiss();
                    HomePage.DialogCallback v = HomePage.getDialogCallback();
                    EditText editText2 = (EditText) findViewById(R.id.et_ccoment);
                    Intrinsics.checkNotNullExpressionValue(editText2, "et_ccoment");
                    // The rating goes through String.valueOf(float), so a comment "Polite" with 4
                    // stars sends "Polite#4.0".
                    v.onDialogResult("RateClient", editText2.getText().toString() + "#" + String.valueOf(rating));
                    return;
                }
                EditText editText3 = (EditText) findViewById(R.id.et_ccoment);
                Intrinsics.checkNotNullExpressionValue(editText3, "et_ccoment");
                // The error text comes from a string resource, and the field then takes focus so
                // the driver can type straight away.
                editText3.setError(context.getResources().getString(R.string.WriteComment));
                ((EditText) findViewById(R.id.et_ccoment)).requestFocus();
            }
        });
    }
}
