/*
 * A single shared, stateless click handler that reports a "Call" result with an empty value to
 * HomePage's dialog callback.
 */
package app.delivery.dialogs;

import android.view.View;

import com.prirara.wafierdelivery.ui.home.HomePage;

public final class CallStoreListener implements View.OnClickListener {
    /**
     * Holds no state, so one instance can serve every view that needs it.
     */
    public static final CallStoreListener INSTANCE = new CallStoreListener();

    @Override
    public final void onClick(View view) {
        HomePage.getDialogCallback().onDialogResult("Call", "");
    }
}
