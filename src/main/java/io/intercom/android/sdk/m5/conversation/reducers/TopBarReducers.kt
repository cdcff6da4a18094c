package io.intercom.android.sdk.m5.conversation.reducers

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceUiState
import io.intercom.android.sdk.m5.conversation.states.TopAppBarUiState
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Header

/**
 * The server's header names the bar where it has one; otherwise the app's name does, and a conversation's
 * last author says who it is with.
 */
internal fun reduceTopAppBarUiState(
    showBackButton: Boolean,
    isLoading: Boolean,
    conversation: Conversation?,
    header: Header?,
    showSubtitle: Boolean,
    config: AppConfig,
    unreadConversationsCount: Int,
): TopAppBarUiState = TopAppBarUiState(
    title = header?.collapsed?.title?.takeIf { it.isNotEmpty() } ?: config.name,
    subtitle = when {
        isLoading || !showSubtitle -> null
        conversation != null -> conversation.lastPart.author.name
        else -> header?.collapsed?.subtitle
    },
    showBackButton = showBackButton,
    unreadConversationsCount = unreadConversationsCount,
)

internal object TeamPresenceReducer {
    /**
     * A new conversation introduces the whole team; an existing one shows who answered it last.
     */
    fun getTeamPresenceUiState(header: Header?, conversation: Conversation?, isNewConversation: Boolean): TeamPresenceUiState {
        val presence = Injector.get().dataLayer.teamPresence.value
        val avatars = if (isNewConversation || conversation == null) {
            presence.activeAdmins.map { it.avatar }
        } else {
            listOf(conversation.lastPart.author.avatar)
        }
        return TeamPresenceUiState(
            avatars = avatars,
            title = header?.collapsed?.title.orEmpty(),
            subtitle = presence.expectedResponseDelayDetails,
        )
    }
}
