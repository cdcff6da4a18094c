/*
 * Turns store actions into TicketLegacyState, taking the ticket from a fetched conversation or
 * from a newly created ticket; all other actions leave the state as is.
 */
package io.intercom.android.sdk.store

import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.state.TicketLegacyState

public class TicketStateReducer : Store.Reducer<TicketLegacyState> {
    override fun reduce(action: Action<*>, currentState: TicketLegacyState): TicketLegacyState =
        when (action.type()) {
            Action.Type.FETCH_CONVERSATION_SUCCESS -> {
                val conversation = action.value() as Conversation
                // Replaces the whole state with the conversation's ticket, whatever ticket was
                // held before.
                TicketLegacyState(conversation.ticket)
            }
            // Here the payload itself is the Ticket, not a Conversation.
            Action.Type.CREATE_TICKET_SUCCESS -> TicketLegacyState(action.value() as Ticket)
            else -> currentState
        }

    public companion object {
        public val initialState: TicketLegacyState = TicketLegacyState()
    }
}
