package app.chat.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.wafierdelivery.ui.chat.ChatFirebaseRecycleAdapter;
import com.prirara.wafierdelivery.ui.chat.ChatPage;

/**
 * Scrolls to positionStart only in two cases. One is when l1() reports -1. The other is when the
 * new range starts at or after the last item and l1() equals the position just before it.
 */
public final class ChatScrollObserver extends RecyclerView.g {
    public final ChatFirebaseRecycleAdapter adapter;
    public final ChatPage page;

    @Override
    public void c(int positionStart, int itemCount1) {
        int itemCount = this.adapter.getItemCount();
        LinearLayoutManager linearLayoutManager = page.layoutManager;
        p.x.c.j_2.c(linearLayoutManager);
        int visibleItemPosition = linearLayoutManager.l1();
        // Example: itemCount 10, positionStart 9 and l1() == 8 scroll to 9. If l1() == 5, nothing
        // scrolls.
        if (visibleItemPosition == -1 || (positionStart >= itemCount - 1 && visibleItemPosition == positionStart - 1)) {
            RecyclerView recyclerView = page.messageList;
            p.x.c.j_2.c(recyclerView);
            recyclerView.i0(positionStart);
        }
    }

    public ChatScrollObserver(ChatPage chatPage, ChatFirebaseRecycleAdapter chatFirebaseRecycleAdapter) {
        this.page = chatPage;
        this.adapter = chatFirebaseRecycleAdapter;
    }
}
