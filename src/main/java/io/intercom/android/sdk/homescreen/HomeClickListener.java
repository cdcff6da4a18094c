/*
 * Callbacks an implementer receives for five home-screen actions, one carrying the clicked
 * Conversation.
 */
package io.intercom.android.sdk.homescreen;

import io.intercom.android.sdk.models.Conversation;

public interface HomeClickListener {
    void onConversationClicked(Conversation conversation);

    void onArticleSearchClicked();

    void onSeePreviousClicked();

    void onNewConversationClicked();

    void onCloseClicked();
}
