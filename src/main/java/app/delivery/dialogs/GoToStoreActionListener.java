/*
 * Provides two shared click listeners for the go-to-store dialog, created once in the static
 * initializer with codes 0 and 1. A click sends "Call" for code 0 or "Order" for code 1 to
 * HomePage's trackEvent, with an empty second argument. The clicked view is not used.
 */
package app.delivery.dialogs;

import android.view.View;

import com.prirara.wafierdelivery.ui.home.HomePage;

public final class GoToStoreActionListener implements View.OnClickListener {

   public final int action;
   public static final GoToStoreActionListener callAction;
   public static final GoToStoreActionListener orderAction;

   public GoToStoreActionListener( int action) {
      this.action = action;

   }

   public final void onClick( View it) {
      switch(this.action) {
         case 0:
            HomePage.getInstance().trackEvent("Call", "");
            break;
         case 1:
            HomePage.getInstance().trackEvent("Order", "");
            break;
         default:
            throw null;
      }
   }

   static {
      GoToStoreActionListener call = new GoToStoreActionListener(0);
      callAction = call;
      GoToStoreActionListener order = new GoToStoreActionListener(1);
      orderAction = order;
   }
}
