/*
 * Starts ChatPage for the order passed at construction when the go-to-client dialog's chat button
 * is clicked. Anko's createIntent builds the intent with two string extras, "order_id" from the
 * order's id and "client_id" from its user id. Both are read at click time.
 */
package app.delivery.dialogs;

import android.content.Context;
import android.view.View;

import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class GoToClientChatListener implements View.OnClickListener {

   public final Context context;
   public final CurrentOrderModel.CurrentOrder order;

   public GoToClientChatListener( Context context,  CurrentOrderModel.CurrentOrder order) {
      this.context = context;
      this.order = order;
   }

   public final void onClick( View it) {
      Context ctx = this.context;
      Class<ChatPage> chatPage = ChatPage.class;
      Pair[] pairs = new Pair[2];
      String orderId = String.valueOf(this.order.getId());
      Pair<String, String> pair = new Pair<>("order_id", orderId);
      pairs[0] = pair;
      pairs[1] = new Pair<>("client_id", String.valueOf(this.order.getUserId()));
      ctx.startActivity(AnkoInternals.createIntent(ctx, chatPage, pairs));
   }
}
