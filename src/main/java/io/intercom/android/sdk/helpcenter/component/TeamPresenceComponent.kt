/*
 * Fills the team-help view from a team presence state: a fixed title, a subtitle chosen by the
 * kind of presence, and a button that opens a new conversation.
 */
package io.intercom.android.sdk.helpcenter.component

import android.content.Intent
import io.intercom.android.sdk.R
import io.intercom.android.sdk.databinding.IntercomViewHelpCenterTeamHelpBinding
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceState

/**
 * Says who can help, and lets the user start a conversation with them.
 */
fun renderTeamPresence(binding: IntercomViewHelpCenterTeamHelpBinding, teamPresenceState: TeamPresenceState) {
    val context = binding.root.context
    binding.teamHelpTitle.text = context.getString(R.string.intercom_team_help_title)
    // For admin presence the subtitle is the state's own subtitle; for bot presence it is the bot
    // avatar's initials.
    binding.teamHelpSubtitle.text = when (teamPresenceState) {
        is TeamPresenceState.AdminPresenceState -> teamPresenceState.subtitle
        is TeamPresenceState.BotPresenceState -> teamPresenceState.bot.avatar.initials
    }
    // The click starts the root activity from the view's own context, with the route extra set to
    // "CONVERSATION".
    binding.teamHelpSendMessageButton.setOnClickListener {
        context.startActivity(
            Intent(context, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, "CONVERSATION"),
        )
    }
}
