package app.chat.listeners;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

/**
 * Scrolls to positionStart only in two cases, by the last completely visible position (lastSeen):
 * one is when lastSeen is -1. The other is when the new range starts at or after the last item and
 * lastSeen equals the position just before it.
 */
public final class ChatScrollObserver extends RecyclerView.AdapterDataObserver {
    public final ChatFirebaseRecycleAdapter adapter;
    public final ChatPage page;

    @Override
    public void onItemRangeInserted(int positionStart, int insertedCount) {
        int itemCount = this.adapter.getItemCount();
        LinearLayoutManager linearLayoutManager = page.layoutManager;
        Intrinsics.checkNotNull(linearLayoutManager);
        int visibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // Example: itemCount 10, positionStart 9 and position 8 scroll to 9. If it is 5, nothing
        // scrolls.
        if (visibleItemPosition == -1 || (positionStart >= itemCount - 1 && visibleItemPosition == positionStart - 1)) {
            RecyclerView recyclerView = page.messageList;
            Intrinsics.checkNotNull(recyclerView);
            recyclerView.scrollToPosition(positionStart);
        }
    }

    public ChatScrollObserver(ChatPage chatPage, ChatFirebaseRecycleAdapter chatFirebaseRecycleAdapter) {
        this.page = chatPage;
        this.adapter = chatFirebaseRecycleAdapter;
    }
}
