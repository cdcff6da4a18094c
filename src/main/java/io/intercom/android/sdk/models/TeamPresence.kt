package io.intercom.android.sdk.models

/**
 * Who of the team is around, and how soon they usually answer.
 */
data class TeamPresence(
    val activeAdmins: List<Participant> = emptyList(),
    val activeBot: ActiveBot? = null,
    val expectedResponseDelayDetails: String = "",
) {
    fun isEmpty(): Boolean = activeAdmins.isEmpty() && activeBot == null && expectedResponseDelayDetails.isEmpty()

    data class ActiveBot(val participant: Participant.Builder? = null)
}
