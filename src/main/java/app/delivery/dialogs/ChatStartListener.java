package app.delivery.dialogs;

import android.content.Context;
import android.view.View;

import com.prirara.wafierdelivery.network.models.PriceListModel;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

import runtime.KeyValuePair;
import support.intent.IntentFactory;

/**
 * Opens ChatPage for the order. Both ids are passed as strings under "order_id" and "client_id".
 * The context and price list are captured when the listener is built, not when it is clicked.
 */
public final class ChatStartListener implements View.OnClickListener {
    public final Context context;
    public final PriceListModel.GetPriceList priceList;

    public ChatStartListener(final Context context, final PriceListModel.GetPriceList priceList) {
        this.context = context;
        this.priceList = priceList;
    }

    @Override
    public final void onClick(View v) {
        context.startActivity(IntentFactory.createIntent(context, ChatPage.class, new KeyValuePair[] { new KeyValuePair<String, String>("order_id", String.valueOf(priceList.getOrderId())), new KeyValuePair<String, String>("client_id", String.valueOf(priceList.getUserId())) }));
    }
}
