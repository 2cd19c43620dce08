// Stand-in for OtpView (com.mukesh.OtpView, from mukeshsolanki's android-otpview-pinview, which no
// registry here serves): the field where the verification code is typed.
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * No per-digit boxes, unlike the library's OtpView.
 */
public class OtpView extends EditText {
    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
