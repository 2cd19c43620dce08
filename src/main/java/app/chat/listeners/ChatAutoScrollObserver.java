/*
 * Adapter observer that, on every insertion into the chat list, posts a smooth scroll to the
 * adapter's last position on the page's message list.
 */
package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

/**
 * Always moves to the last item, whatever the range. The item count and the last visible position are read
 * but not used.
 */
public final class ChatAutoScrollObserver extends RecyclerView.AdapterDataObserver {
    public final ChatFirebaseRecycleAdapter adapter;
    public final ChatPage page;

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        this.adapter.getItemCount();
        LinearLayoutManager linearLayoutManager = page.layoutManager;
        // Throws when the page's layout manager is still null.
        Intrinsics.checkNotNull(linearLayoutManager);
        linearLayoutManager.findLastCompletelyVisibleItemPosition();
        ViewGroup recyclerView = this.page.messageList;
        if (recyclerView != null) {
            // Posting delays the scroll until after the current layout pass has placed the
            // inserted rows. The list is read again inside the runnable and null-checked there.
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    RecyclerView messageRecycler = page.messageList;
                    if (messageRecycler != null) {
                        // The target is itemCount - 1, read when the runnable runs. With 12 items
                        // it scrolls to position 11.
                        messageRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            });
        }
    }

    public ChatAutoScrollObserver(ChatPage chatPage, ChatFirebaseRecycleAdapter chatFirebaseRecycleAdapter) {
        this.page = chatPage;
        this.adapter = chatFirebaseRecycleAdapter;
    }
}
