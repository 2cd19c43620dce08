/*
 * Provides two shared click listeners for the go-to-client dialog, created once in the static
 * initializer with codes 0 and 1. A click sends "Call" for code 0 or "Order" for code 1 to
 * HomePage's trackEvent, with an empty second argument. The clicked view is not used.
 */
package app.delivery.dialogs;

import android.view.View;

import com.prirara.wafierdelivery.ui.home.HomePage;

public final class GoToClientActionListener implements View.OnClickListener {

   public final int value;
   public static final GoToClientActionListener callAction;
   public static final GoToClientActionListener orderAction;

   public GoToClientActionListener( int value) {
      this.value = value;

   }

   public final void onClick( View it) {
      switch(this.value) {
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
      GoToClientActionListener call = new GoToClientActionListener(0);
      callAction = call;
      GoToClientActionListener order = new GoToClientActionListener(1);
      orderAction = order;
   }
}
