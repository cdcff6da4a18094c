/*
 * Loads the home cards through messengerApi and turns the response into a HomeViewState written to
 * _state. Server and client errors give an error with no action, while a network error gives one
 * whose action calls fetchHomeData again. On success the cards are filtered, conversations from
 * recent-conversation cards are handed to intercomDataLayer, and avatars are built from
 * teamPresence before the content state is set.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.home.data.HomeCards

internal suspend fun HomeViewModel.fetchHomeData() {
    _state.value = when (val result = messengerApi.getHomeCardsV2Suspend()) {
        is NetworkResponse.ServerError,
        is NetworkResponse.ClientError,
        -> HomeViewState.Error(ErrorState.WithoutCTA())
        is NetworkResponse.NetworkError -> HomeViewState.Error(ErrorState.WithCTA { fetchHomeData() })
        is NetworkResponse.Success -> {
            val cards = result.body.cards
            // Drop the new-conversation card when multiple inbound conversations are prevented
            // and there are already open inbound conversations.
            val filteredCards = cards.filterNot { card ->
                card is HomeCards.HomeNewConversationData && card.preventMultipleInboundConversationsEnabled && card.openInboundConversationsIds.isNotEmpty()
            }

            // Only cards that survived the filter are scanned, and their conversations reach the
            // data layer before _state is assigned, because the whole when is evaluated first.
            filteredCards.forEach { card ->
                if (card is HomeCards.HomeRecentConversationData) {
                    val conversations = card.conversations.map { it.build() }
                    intercomDataLayer.addConversations(conversations)
                }
            }

            val admins: List<AvatarWrapper> = teamPresence.activeAdmins.map {
                AvatarWrapper(avatar = it.avatar, isBot = it.isBot)
            }
            // The bot is null when there is no active bot or it has no participant.
            val bot = teamPresence.activeBot?.participant?.build()?.let { participant ->
                AvatarWrapper(avatar = participant.avatar, isBot = participant.isBot)
            }
            HomeViewState.Content(
                homeCards = filteredCards,
                admins = admins,
                bot = bot,
                hasTeammatesAccess = accessToTeammatesEnabled,
            )
        }
    }
}
