package io.intercom.android.sdk.state

/**
 * Everything the store holds, one slice per reducer.
 */
data class State(
    val ticketState: TicketLegacyState = TicketLegacyState(),
    val surveyState: SurveyState = SurveyState(),
)
