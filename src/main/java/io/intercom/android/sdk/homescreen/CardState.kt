/*
 * Describes each card of the View-based home as data. HomeViewModel builds the list of cards, and
 * HomeCardAdapter picks a holder by each card's subclass.
 */
package io.intercom.android.sdk.homescreen

import androidx.annotation.DrawableRes
import io.intercom.android.sdk.models.ArticleSuggestionModel

/**
 * The cards of the View-based home.
 */
internal sealed class CardState {
    /**
     * Carries everything the new-conversation card shows, including its texts, icon and button
     * style.
     */
    data class NewConversationCard(
        val expectedResponseDelay: ExpectedResponseDelay,
        val hasOlderConversations: Boolean,
        val hasOlderUnreadConversations: Boolean,
        val areTeammateElementsVisible: Boolean,
        val cardTitle: CharSequence,
        val startConversationButtonText: CharSequence,
        @DrawableRes val startConversationButtonIcon: Int,
        val newConversationButtonStyle: NewConversationButtonStyle,
    ) : CardState() {
        /**
         * Sealed, so code that handles the delay can cover both header kinds exhaustively.
         */
        sealed class ExpectedResponseDelay

        data class BotExpectedResponseDelay(val header: CharSequence) : ExpectedResponseDelay()

        data class TeammateExpectedResponseDelay(val header: CharSequence) : ExpectedResponseDelay()

        enum class NewConversationButtonStyle { FILLED, OUTLINE }
    }

    /**
     * Carries no data; the adapter matches it by identity.
     */
    data object ShowPreviousConversationsCard : CardState()

    /**
     * Holds the suggested articles; HomeViewModel adds this card only when the list is non-empty.
     */
    data class ArticleSearchCard(val suggestions: List<ArticleSuggestionModel>) : CardState()
}
