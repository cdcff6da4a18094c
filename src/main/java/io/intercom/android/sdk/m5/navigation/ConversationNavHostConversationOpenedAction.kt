/*
 * Builds the inbox's conversation-click handler: it records a conversation view under the messages
 * space, moves the shared view model to the clicked conversation's id, then navigates up.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.navigation.NavHostController
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.inbox.InboxScreenEffects

val ConversationNavHostConversationOpenedAction:
    (ConversationViewModel, NavHostController) -> (InboxScreenEffects.NavigateToConversation) -> Unit =
    { conversationViewModel, navController ->
        {
            Injector.get().metricTracker.viewedConversation("messages", it.conversation)
            // The id changes before navigateUp, so it is already set when the inbox leaves.
            conversationViewModel.onConversationChanged(it.conversation.id)
            navController.navigateUp()
        }
    }
