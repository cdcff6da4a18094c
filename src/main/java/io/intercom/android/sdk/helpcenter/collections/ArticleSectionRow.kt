package io.intercom.android.sdk.helpcenter.collections

import io.intercom.android.sdk.m5.conversation.states.TeamPresenceState

/**
 * The rows of the help center list.
 */
sealed class ArticleSectionRow {
    sealed class SectionRow : ArticleSectionRow() {
        abstract val title: String

        /** A collection's or section's title, heading the articles under it. */
        data class HeaderRow(val id: String, override val title: String, val collectionId: String) : SectionRow()
    }

    data class ArticleRow(val id: String, val title: String) : ArticleSectionRow()

    data object FullHelpCenterRow : ArticleSectionRow()

    data class SendMessageRow(val teamPresenceState: TeamPresenceState) : ArticleSectionRow()
}
