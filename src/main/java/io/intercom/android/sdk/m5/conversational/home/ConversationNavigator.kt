/*
 * Adapts a callback that navigates by conversation id into a function that takes a whole
 * Conversation and passes on only its id.
 */
package io.intercom.android.sdk.m5.conversational.home

import io.intercom.android.sdk.models.Conversation

internal class ConversationNavigator(
    private val navigateToConversation: (String) -> Unit
) : (Conversation) -> Unit {
    override fun invoke(conversation: Conversation) = navigateToConversation(conversation.id)
}
