/*
 * Holds what a conversation header shows: a title, a subtitle given as text or a resource,
 * avatars, activity and bot flags, ticket progress, team presence and menu items, with several
 * fields left mutable.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.tickets.TicketTimelineCardState

@Deprecated("Use ConversationHeaderV2 instead")
data class ConversationHeader(
    val title: String,
    var subtitle: TicketTimelineCardState.ActualStringOrRes = TicketTimelineCardState.ActualStringOrRes.ActualString(""),
    var subtitleIcon: Int? = null,
    var avatars: List<AvatarWrapper> = emptyList(),
    var isActive: Boolean = false,
    var isAIBot: Boolean = false,
    val altParticipantsCount: Int = 0,
    val ticketProgressRowState: TicketProgressRowState? = null,
    val teamPresenceState: TeamPresenceState,
    val temporaryExpectationMessage: String? = null,
    val headerMenuItems: List<HeaderMenuItem> = emptyList()
) {
    /**
     * Because it is declared in the body, it is left out of equals, hashCode and toString, and
     * copy recomputes it from the copied presence state.
     */
    val isBotHeader = teamPresenceState is TeamPresenceState.BotPresenceState
}
