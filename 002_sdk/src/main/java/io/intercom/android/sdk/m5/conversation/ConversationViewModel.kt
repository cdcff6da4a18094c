package io.intercom.android.sdk.m5.conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

sealed class ConversationState {
    /** No conversation yet: the user is about to start one. */
    data object New : ConversationState()

    data object Loading : ConversationState()

    data object Error : ConversationState()

    data class Content(val conversation: Conversation) : ConversationState()
}

/**
 * The conversation that the conversation screens show, loaded from the server; the store hears of each one.
 */
class ConversationViewModel(
    private val messengerApi: MessengerApi,
    private val store: Store<State>,
) : ViewModel() {
    private val _state = MutableStateFlow<ConversationState>(ConversationState.New)
    val state: StateFlow<ConversationState> = _state
    private var loading: Job? = null

    fun onConversationChanged(conversationId: String?) {
        loading?.cancel()
        if (conversationId == null) {
            _state.value = ConversationState.New
            return
        }
        _state.value = ConversationState.Loading
        loading = viewModelScope.launch {
            _state.value = when (val response = messengerApi.getConversation(conversationId)) {
                is NetworkResponse.Success -> {
                    store.dispatch(Action(Action.Type.FETCH_CONVERSATION_SUCCESS, response.body))
                    ConversationState.Content(response.body)
                }
                else -> ConversationState.Error
            }
        }
    }
}
