/*
 * Opens the chat screen for one order when its view is clicked. The order id and client id are
 * passed to the new screen as string extras.
 */
package app.delivery.dialogs;

import android.content.Context;
import android.view.View;

import com.prirara.wafierdelivery.network.models.PriceListModel;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ChatStartListener implements View.OnClickListener {
    /**
     * Used to start the chat activity. The listener keeps this context for as long as the view
     * keeps the listener.
     */
    public final Context context;
    public final PriceListModel.GetPriceList priceList;

    public ChatStartListener(final Context context, final PriceListModel.GetPriceList priceList) {
        this.context = context;
        this.priceList = priceList;
    }

    @Override
    public final void onClick(View v) {
        // Both ids are turned into text with String.valueOf before they are put into the intent
        // extras.
        context.startActivity(AnkoInternals.createIntent(context, ChatPage.class, new Pair[] { new Pair<String, String>("order_id", String.valueOf(priceList.getOrderId())), new Pair<String, String>("client_id", String.valueOf(priceList.getUserId())) }));
    }
}
