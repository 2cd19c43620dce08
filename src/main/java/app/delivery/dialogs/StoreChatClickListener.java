/*
 * Click handler that behaves like ChatClickListener: it holds a context and an order, and each tap
 * turns the order's id and user id into strings and starts ChatPage with them as extras.
 */
package app.delivery.dialogs;

import android.content.Context;
import android.view.View;

import com.prirara.wafierdelivery.network.models.CurrentOrderModel;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

/**
 * Opens the chat screen for the given order.
 */
public final class StoreChatClickListener implements View.OnClickListener {

    public final Context context;
    public final CurrentOrderModel.CurrentOrder order;

    public StoreChatClickListener(Context context, CurrentOrderModel.CurrentOrder order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public void onClick(final View v) {
        // The stored context both builds the intent and starts it, and the ids are taken at tap
        // time, so later changes to the order show up in the extras.
        Context context_=this.context;
        String order_id=String.valueOf(order.getId());
        String client_id=String.valueOf(order.getUserId());


        // Keys order_id and client_id go with ChatPage.class to AnkoInternals.createIntent, and the result is started.
        context_.startActivity(
                AnkoInternals.createIntent(
                        context,ChatPage.class,
                        new Pair[]{
                                new Pair<>("order_id",order_id)
                                ,new Pair<>("client_id",client_id)
                        }
                )
        );
    }
}
