/*
 * Holds the conversation shown by the conversation screens and keeps it current.
 * onConversationChanged picks the conversation to follow and starts a load. Each successful load
 * hands the parts' uuids to Fin's streaming holder, dispatches the conversation to the store and
 * publishes Content. A collector started in init listens to realtime messages for the view model's
 * whole life. For the followed conversation, it feeds streaming pieces to finStreaming or reloads
 * on new content. The shared loading job lets a conversation change cancel the previous load.
 */
package io.intercom.android.sdk.m5.conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import io.intercom.android.sdk.m5.conversation.streaming.FinStreamingStateHolder
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Participant
import io.intercom.android.sdk.models.StreamingPart
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Error is reached only while no conversation is shown, since a failed reload keeps the existing
 * Content.
 */
sealed class ConversationState {
    /** No conversation yet: the user is about to start one. */
    data object New : ConversationState()

    data object Loading : ConversationState()

    data object Error : ConversationState()

    data class Content(val conversation: Conversation) : ConversationState()
}

/**
 * The conversation that the conversation screens show, loaded from the server; the store hears of each one.
 * The realtime connection's events for it stream Fin's answer (finStreaming) and reload it when it has new parts.
 */
class ConversationViewModel(
    private val messengerApi: MessengerApi,
    private val store: Store<State>,
    private val dataLayer: IntercomDataLayer,
    realtimeMessages: Flow<String>,
    gson: Gson,
) : ViewModel() {
    /**
     * Starts as New, which matches conversationId being null until onConversationChanged is
     * called.
     */
    private val _state = MutableStateFlow<ConversationState>(ConversationState.New)
    val state: StateFlow<ConversationState> = _state
    internal val finStreaming = FinStreamingStateHolder()
    /**
     * The conversation being followed. Realtime events for any other id are ignored.
     */
    private var conversationId: String? = null
    /**
     * The latest launched load. Realtime reloads also replace it, so cancel always reaches the
     * newest one.
     */
    private var loading: Job? = null

    init {
        viewModelScope.launch {
            realtimeMessages.collect { message ->
                val event = ParsedNexusEvent.parse(gson, message) as? ParsedNexusEvent.ConversationNexusEvent ?: return@collect
                // While the followed id is null, every event is ignored, because a parsed event
                // always carries a conversation id.
                if (event.conversationId != conversationId) return@collect
                when (event) {
                    is ParsedNexusEvent.ConversationNexusEvent.FinStreaming -> finStreaming.onStreamingDelta(event, streamingPart())
                    is ParsedNexusEvent.ConversationNexusEvent.NewContent -> load(event.conversationId)
                }
            }
        }
    }

    fun onConversationChanged(conversationId: String?) {
        this.conversationId = conversationId
        // Cancelling stops an older response from publishing a conversation that is no longer
        // followed.
        loading?.cancel()
        if (conversationId == null) {
            _state.value = ConversationState.New
            return
        }
        // Loading replaces any previous Content, so Error can be shown if the first load for this
        // id fails.
        _state.value = ConversationState.Loading
        load(conversationId)
    }

    private fun load(conversationId: String) {
        loading = viewModelScope.launch {
            when (val response = messengerApi.getConversation(conversationId)) {
                is NetworkResponse.Success -> {
                    // The client uuids of the loaded parts go to the streaming holder before the
                    // new Content is published.
                    finStreaming.onCommittedPartUuids(response.body.parts.map { it.clientAssignedUuid }.toSet())
                    store.dispatch(Action(Action.Type.FETCH_CONVERSATION_SUCCESS, response.body))
                    _state.value = ConversationState.Content(response.body)
                }
                else -> if (_state.value !is ConversationState.Content) _state.value = ConversationState.Error
            }
        }
    }

    /**
     * The active bot from team presence is the author of streamed text. When there is no active
     * bot, a participant named "Fin" marked as a bot is used.
     */
    private fun streamingPart() =
        StreamingPart(dataLayer.teamPresence.value.activeBot?.participant?.build() ?: Participant(name = "Fin", isBot = true))
}
