package io.intercom.android.sdk.tickets

/**
 * A ticket's progress as its timeline card shows it.
 */
class TicketTimelineCardState {
    /**
     * A text given as it is, or as a string resource.
     */
    sealed class ActualStringOrRes {
        data class ActualString(val text: String) : ActualStringOrRes()

        data class StringRes(@androidx.annotation.StringRes val res: Int) : ActualStringOrRes()
    }
}
