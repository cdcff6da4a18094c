/*
 * Screen state for the conversational home, which is exactly one of loading, error, or loaded
 * content.
 */
package io.intercom.android.sdk.m5.conversational.home

import io.intercom.android.sdk.m5.conversation.states.TeamPresenceUiState
import io.intercom.android.sdk.m5.conversation.states.TopAppBarUiState

internal sealed class ConversationalHomeState {
    object Loading : ConversationalHomeState()
    object Error : ConversationalHomeState()
    /**
     * Only this case carries data: the top app bar, team presence and recent-conversation card
     * states to show.
     */
    data class Content(
        val topAppBarUiState: TopAppBarUiState,
        val teamPresenceUiState: TeamPresenceUiState,
        val recentConversationCardState: RecentConversationsState,
    ) : ConversationalHomeState()
}
