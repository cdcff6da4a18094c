/*
 * Immutable holder for the current ticket, defaulting to Ticket.NULL.
 */
package io.intercom.android.sdk.state

import io.intercom.android.sdk.models.Ticket

public data class TicketLegacyState(
    val ticket: Ticket = Ticket.NULL
)
