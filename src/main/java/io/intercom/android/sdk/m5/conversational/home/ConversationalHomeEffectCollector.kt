/*
 * Maps each emitted home-screen effect to one of two navigation callbacks supplied by the caller,
 * so that a flow of effects can drive navigation.
 */
package io.intercom.android.sdk.m5.conversational.home

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationalHomeEffectCollector(
    private val navigateToNewConversation: () -> Unit,
    private val navigateToConversation: (String) -> Unit
) : FlowCollector<ConversationalHomeEffects> {
    override suspend fun emit(effects: ConversationalHomeEffects) {
        when (effects) {
            is ConversationalHomeEffects.NavigateToNewConversation -> navigateToNewConversation()
            is ConversationalHomeEffects.NavigateToConversation -> navigateToConversation(effects.conversationId)
        }
    }
}
