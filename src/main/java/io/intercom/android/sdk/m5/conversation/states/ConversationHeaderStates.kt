package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper

/**
 * Where a ticket stands, as the header's progress row shows it.
 */
data class TicketProgressRowState(val title: String, val status: String)

/**
 * Who answers in the conversation: a bot, or the team.
 */
sealed class TeamPresenceState {
    data class BotPresenceState(val bot: AvatarWrapper) : TeamPresenceState()

    data class AdminPresenceState(val admins: List<AvatarWrapper>, val subtitle: String) : TeamPresenceState()
}

/**
 * An entry of the conversation header's menu.
 */
data class HeaderMenuItem(val label: String, val onClick: () -> Unit)

/**
 * The team's presence as the expanded header shows it.
 */
data class ExpandedTeamPresenceStateV2(val avatars: List<AvatarWrapper>, val title: String, val subtitle: String)
