package io.intercom.android.sdk.state

import io.intercom.android.sdk.models.TeamPresence

/**
 * Everything the store holds, one slice per reducer.
 */
data class State(
    val ticketState: TicketLegacyState = TicketLegacyState(),
    val surveyState: SurveyState = SurveyState(),
    val inboxState: InboxState = InboxState(),
    val teamPresence: TeamPresence = TeamPresence(),
)
