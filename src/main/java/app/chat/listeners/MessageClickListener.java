/*
 * Routes a click on a message view to the page-wide message listener stored statically on
 * ChatPage, together with the message bound at construction.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.model.MessageItem;
import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

public final class MessageClickListener implements View.OnClickListener {
    public final MessageItem message;

    @Override
    public final void onClick(View it) {
        ChatPage.Companion companion = ChatPage.Companion;
        ChatFirebaseRecycleAdapter.MessageListener messageListener = ChatPage.msgAdapterListener;
        // The static listener must be assigned before any click arrives. While it is null, the
        // click throws an uninitialized-property exception.
        if (messageListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgAdapterListener");
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The clicked view is passed on, so the receiver can tell which row was tapped.
        messageListener.onMessageClick(it, this.message);
    }

    public MessageClickListener(MessageItem message) {
        this.message = message;
    }
}
