/*
 * Four shared click listeners map an action code to a home-page command: each tap passes one fixed
 * action string and an empty argument to HomePage.getInstance().handleAction.
 */
package app.delivery.dialogs;

import android.view.View;

import com.prirara.wafierdelivery.ui.home.HomePage;

public final class StoreActionClickListener implements View.OnClickListener {
    public static final StoreActionClickListener CALL = new StoreActionClickListener(0);
    public static final StoreActionClickListener ORDER = new StoreActionClickListener(1);
    public static final StoreActionClickListener CANCEL = new StoreActionClickListener(2);
    public static final StoreActionClickListener DIRECTIONS = new StoreActionClickListener(3);

    /**
     * Codes 0 to 3 select Call, Order, Cancel and DrawTo; the constructor accepts any int, so an
     * unmapped code fails only when clicked.
     */
    public final int action;

    public StoreActionClickListener(final int action) {
        this.action = action;
    }

    @Override
    public void onClick(final View v) {

        switch (action) {
            case 0:
                HomePage.getInstance().handleAction("Call", "");
                break;
            case 1:
                HomePage.getInstance().handleAction("Order", "");
                break;
            case 2:
                HomePage.getInstance().handleAction("Cancel", "");
                break;
            case 3:
                HomePage.getInstance().handleAction("DrawTo", "");
                break;
            default:
                // An unmapped code throws NullPointerException from the click itself.
                throw new NullPointerException();
        }
    }

}
