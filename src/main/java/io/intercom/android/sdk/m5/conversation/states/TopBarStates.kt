package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.models.Avatar

/**
 * The top bar of a conversation screen.
 */
data class TopAppBarUiState(
    val title: String,
    val subtitle: String?,
    val showBackButton: Boolean,
    val unreadConversationsCount: Int,
)

/**
 * Who answers here: the team's faces and what they say about their replies.
 */
data class TeamPresenceUiState(
    val avatars: List<Avatar>,
    val title: String,
    val subtitle: String,
)
