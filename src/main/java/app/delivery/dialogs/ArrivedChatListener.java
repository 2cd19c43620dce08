/*
 * Opens ChatPage for one order when the arrived dialog's message button is clicked. It stores the
 * context and order passed at construction and reads the order's ids only at click time, so the
 * extras reflect the order's values at that moment.
 */
package app.delivery.dialogs;

import android.content.Context;
import android.view.View;

import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class ArrivedChatListener implements View.OnClickListener {

   public final Context context;
   public final CurrentOrderModel.CurrentOrder order;

   public ArrivedChatListener( Context context,  CurrentOrderModel.CurrentOrder order) {
      this.context = context;
      this.order = order;
   }

   public final void onClick( View it) {
      Context ctx = this.context;
      Class<ChatPage> chatPage = ChatPage.class;
      // Anko's createIntent puts each pair into the intent as an extra. Both ids are sent as
      // strings through String.valueOf, so an id of 42 arrives as "42".
      Pair[] keyValuePairArray = new Pair[2];
      String orderId = String.valueOf(order.getId());
      Pair<String, String> pair = new Pair<>("order_id", orderId);

      keyValuePairArray[0] = pair;
      pair = new Pair<>("client_id", String.valueOf(order.getUserId()));
      keyValuePairArray[1] = pair;
      ctx.startActivity(AnkoInternals.createIntent(ctx, chatPage, keyValuePairArray));
   }
}
