/*
 * Builds the inbox's new-conversation handler: it records a new-conversation view, clears the
 * selected conversation, then navigates up.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.navigation.NavHostController
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.conversation.ConversationViewModel

val ConversationNavHostNewConversationAction: (ConversationViewModel, NavHostController) -> () -> Unit =
    { conversationViewModel, navController ->
        {
            Injector.get().metricTracker.viewedNewConversation("messages")
            // Passing null selects no existing conversation.
            conversationViewModel.onConversationChanged(conversationId = null)
            navController.navigateUp()
        }
    }
