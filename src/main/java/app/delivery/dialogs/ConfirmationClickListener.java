/*
 * Two shared click listeners, CALL and REJECT, each pass a fixed action string with an empty
 * argument to the home page's action handler.
 */
package app.delivery.dialogs;

import android.view.View;

import com.prirara.wafierdelivery.ui.home.HomePage;

public final class ConfirmationClickListener implements View.OnClickListener {
    public static final ConfirmationClickListener CALL = new ConfirmationClickListener(0);
    public static final ConfirmationClickListener REJECT = new ConfirmationClickListener(1);

    public final int type;

    public ConfirmationClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(final View v) {
        switch (type){
            case 0:{HomePage.getInstance().handleAction("Call", "");break;}
            case 1:{HomePage.getInstance().handleAction("yCancel", "");break;}
            // Only 0 and 1 are mapped; any other type fails on click, not at construction.
            default: throw new NullPointerException();
        }
    }
}
