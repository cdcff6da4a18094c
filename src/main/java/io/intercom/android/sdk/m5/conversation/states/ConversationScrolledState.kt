/*
 * Immutable value grouping a conversation's scrolled flag, target scroll position, landscape flag
 * and large-font flag.
 */
package io.intercom.android.sdk.m5.conversation.states

internal data class ConversationScrolledState(
    val scrolled: Boolean,
    val scrollToPosition: Int,
    val isLandscape: Boolean,
    val isLargeFont: Boolean,
)
