/*
 * Holds the click listeners for the arrived-at-store dialog's call, order, cancel and draw
 * buttons. Each instance keeps its action code in a final field, and onClick turns that code into
 * an event name for trackEvent, with an empty second argument. The clicked view is never read.
 */
package app.delivery.dialogs;

import android.view.View;

import com.prirara.wafierdelivery.ui.home.HomePage;

/**
 * One shared click listener per button kind, chosen by its action code. A click reports its
 * event through HomePage.trackEvent.
 */
public final class ArrivedActionListener implements View.OnClickListener {

   /**
    * Action code fixed at construction: 0 is "Call", 1 is "Order", 2 is "Cancel" and 3 is "Draw",
    * so drawAction, built with 3, reports "Draw".
    */
   public final int action;

   public ArrivedActionListener( int action) {
      this.action = action;

   }

   public static final ArrivedActionListener callAction;
   public static final ArrivedActionListener orderAction;
   public static final ArrivedActionListener cancelAction;
   public static final ArrivedActionListener drawAction;


   public final void onClick( View it) {
      switch(this.action) {
         case 0:
            HomePage.getInstance().trackEvent("Call", "");
            break;
         case 1:
            HomePage.getInstance().trackEvent("Order", "");
            break;
         case 2:
            HomePage.getInstance().trackEvent("Cancel", "");
            break;
         case 3:
            HomePage.getInstance().trackEvent("Draw", "");
            break;
         default:
            throw null;
      }
   }

   static {
      // The four static fields are final, so this block is the one place they are assigned, once,
      // when the class loads and before any dialog attaches them.
      ArrivedActionListener call = new ArrivedActionListener(0);
      callAction = call;
      ArrivedActionListener order = new ArrivedActionListener(1);
      orderAction = order;
      ArrivedActionListener cancel = new ArrivedActionListener(2);
      cancelAction = cancel;
      ArrivedActionListener draw = new ArrivedActionListener(3);
      drawAction = draw;
   }
}
