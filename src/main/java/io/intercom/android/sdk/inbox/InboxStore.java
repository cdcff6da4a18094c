/*
 * Holds the ordered inbox conversations behind a RecyclerView adapter and merges fresh batches
 * into them. syncInbox builds a new list where arriving conversations replace entries with the
 * same id, sorts it newest last part first, refills the list in place and tells the adapter to
 * redraw. The other methods read or change that same list, so callers index the order the adapter
 * shows.
 */
package io.intercom.android.sdk.inbox;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.intercom.android.sdk.models.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class InboxStore {
    /**
     * This list object is never replaced, only cleared and refilled, so a list passed to the
     * testing constructor reflects every sync.
     */
    private final List<Conversation> conversations;

    InboxStore(){
        this(new ArrayList<Conversation>());
    }

    @VisibleForTesting
    InboxStore(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    //---------------------------------------------------
    // Sync inbox conversations
    //---------------------------------------------------

    /**
     *  1. Add the conversations from the arrivingConversations
     *  2. Keep the existing conversations that are not in the arrivingConversations
     *  3. Sort everything by the creation time of the last part, newest first
     */
    void syncInbox(List<Conversation> arrivingConversations, RecyclerView.Adapter inboxAdapter, LinearLayoutManager layoutManager) {
        final List<Conversation> conversationsToShow = new ArrayList<>();
        // An existing conversation whose id is in this set is dropped in favor of the arriving
        // copy.
        final Set<String> arrivingIds = new HashSet<>(arrivingConversations.size());

        for (Conversation arrivingConversation : arrivingConversations) {
            arrivingIds.add(arrivingConversation.getId());
            conversationsToShow.add(arrivingConversation);
        }

        //append existing conversations that did not arrive again
        for (Conversation leftoverConversation : conversations) {
            if (!arrivingIds.contains(leftoverConversation.getId())) {
                conversationsToShow.add(leftoverConversation);
            }
        }

        Collections.sort(conversationsToShow, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation conversation1, Conversation conversation2) {
                // Subtracting conversation1's time from conversation2's gives a positive result
                // when conversation2 is newer, which puts it first; for example, times 100 and 200
                // give 100, so the conversation at 200 sorts ahead. The long difference is cast to
                // int.
                return (int)(conversation2.getLastPart().getCreatedAt() - conversation1.getLastPart().getCreatedAt());
            }
        });

        conversations.clear();
        conversations.addAll(conversationsToShow);
        inboxAdapter.notifyDataSetChanged();

        // The view scrolls back to the top only when the first item was already fully visible, so
        // a list the user has scrolled down is left where it is.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Nullable
    Conversation getLastConversation() {
        if (isEmpty()) {
            return null;
        } else {
            // After a sync, the last item in sort order is the conversation with the oldest last
            // part.
            return get(size() - 1);
        }
    }


    //----------------------------------------------------------------
    //
    // The behavior of the methods below matches the behavior of
    // the equivalent java.util.List methods.
    //
    //----------------------------------------------------------------

    int size() {
        return conversations.size();
    }

    boolean isEmpty(){
        return conversations.isEmpty();
    }

    boolean  contains(Conversation conversation) {
        return conversations.contains(conversation);
    }

    boolean add(Conversation conversation) {
        return conversations.add(conversation);
    }

    void add(int index, Conversation conversation) {
        conversations.add(index,conversation);
    }

    Conversation get(int index) {
        return conversations.get(index);
    }

    Conversation remove(int index) {
        return conversations.remove(index);
    }

}
