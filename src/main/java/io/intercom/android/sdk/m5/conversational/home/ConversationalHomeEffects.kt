/*
 * One-off navigation effects: open an existing conversation by its id, or start a new one.
 */
package io.intercom.android.sdk.m5.conversational.home

internal sealed class ConversationalHomeEffects {
    data class NavigateToConversation(val conversationId: String) : ConversationalHomeEffects()
    object NavigateToNewConversation : ConversationalHomeEffects()
}
