/*
 * Holds read-only state for a conversation top bar: a plain-string subtitle, icon and avatar types
 * taken from the messenger models, and optional ticket status and expanded presence.
 */
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Header
import io.intercom.android.sdk.models.OpenMessengerResponse
import io.intercom.android.sdk.ui.common.TopBarNavigationType

/**
 * Every property is val, so changes go through copy; the defaults give back navigation, no bot
 * header, no active indicator and no menu items.
 */
data class ConversationHeaderV2(
    val title: String,
    val subtitle: String,
    val iconType: Header.Collapsed.HeaderIconType?,
    val avatarType: OpenMessengerResponse.AvatarType,
    val avatars: List<AvatarWrapper>,
    val useBotHeader: Boolean = false,
    val displayActiveIndicator: Boolean = false,
    val ticketStatusState: TicketProgressRowState? = null,
    val expandedTeamPresenceStateV2: ExpandedTeamPresenceStateV2? = null,
    val headerMenuItems: List<HeaderMenuItem> = emptyList(),
    val topBarNavigationType: TopBarNavigationType = TopBarNavigationType.BACK
)
