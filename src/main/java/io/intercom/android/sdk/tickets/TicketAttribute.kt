/*
 * Value holder pairing a plain-string title with a TicketTimelineCardState.ActualStringOrRes
 * description; as a data class it compares by both fields.
 */
package io.intercom.android.sdk.tickets

internal data class TicketAttribute(
    val title: String,
    val description: TicketTimelineCardState.ActualStringOrRes
)
