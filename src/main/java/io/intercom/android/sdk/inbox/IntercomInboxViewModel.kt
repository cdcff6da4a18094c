/*
 * Loads the user's conversations page by page through MessengerApi and exposes them as one
 * InboxScreenState flow plus one-off effects. fetchInboxData loads page 1, adds the conversations
 * to the data layer, dispatches them to the store, and chooses Empty, Content or Error.
 * fetchMoreInboxDataIfAvailable appends later pages while nextPage is set and the state is
 * Content. Navigation and scroll-to-top go through the effect flow rather than the state, so each
 * is delivered once. nextPage and loadingMore are shared by the two loaders.
 */
package io.intercom.android.sdk.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.models.ActionType
import io.intercom.android.sdk.models.Conversation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Initial holds only until the first fetch. Loading is shown for a first load, but not when a
 * shown list is refreshed.
 */
sealed class InboxScreenState {
    data object Initial : InboxScreenState()

    data object Loading : InboxScreenState()

    data class Content(val inboxConversations: List<Conversation>, val showSendMessageFab: Boolean) : InboxScreenState()

    data class Empty(val emptyState: EmptyState, val showActionButton: Boolean) : InboxScreenState()

    data class Error(val errorState: ErrorState) : InboxScreenState()
}

/**
 * What an empty inbox says, and the action its button takes.
 */
data class EmptyState(val title: String, val text: String, val action: EmptyAction)

data class EmptyAction(val label: String, val type: ActionType)

sealed class InboxScreenEffects {
    data class NavigateToConversation(val conversation: Conversation) : InboxScreenEffects()

    data object ScrollToTop : InboxScreenEffects()
}

/**
 * The user's conversations, a page at a time; the next page loads when the last conversation is shown.
 */
class IntercomInboxViewModel(
    private val messengerApi: MessengerApi,
    private val dataLayer: IntercomDataLayer,
) : ViewModel() {
    private val _uiState = MutableStateFlow<InboxScreenState>(InboxScreenState.Initial)
    val uiState: StateFlow<InboxScreenState> = _uiState

    /**
     * A buffer of one lets tryEmit hand a click to a collector that has not resumed yet. If the
     * buffer is already full, tryEmit returns false and that effect is lost.
     */
    private val _effect = MutableSharedFlow<InboxScreenEffects>(extraBufferCapacity = 1)
    val effect: SharedFlow<InboxScreenEffects> = _effect

    /**
     * The page number the server gave for the next page. Null means no further pages, or that
     * nothing has loaded yet.
     */
    private var nextPage: Int? = null
    /**
     * Keeps a second page request from starting while one is still running.
     */
    private var loadingMore = false

    /**
     * Loads the first page anew; when it refreshes a shown list, the list scrolls back to its top.
     */
    fun fetchInboxData() {
        // A refresh keeps the shown list on screen instead of switching to Loading, and is
        // remembered so the list scrolls up afterwards.
        val refreshing = _uiState.value is InboxScreenState.Content
        if (!refreshing) _uiState.value = InboxScreenState.Loading
        viewModelScope.launch {
            _uiState.value = when (val response = messengerApi.getConversations(1)) {
                is NetworkResponse.Success -> {
                    val conversations = response.body.conversations.map { it.build() }
                    // Page 1 is always requested here, so nextPage restarts from what the server
                    // reports for the first page.
                    nextPage = response.body.nextPage
                    dataLayer.addConversations(conversations)
                    // Dispatching to the store lets anything following inboxState see the same
                    // first page.
                    Injector.get().store.dispatch(Action(Action.Type.FETCH_INBOX_SUCCESS, conversations))
                    // An empty first page gives Empty, with a "Send us a message" action of type
                    // MESSAGE, rather than a Content state with an empty list.
                    if (conversations.isEmpty()) {
                        InboxScreenState.Empty(
                            EmptyState("No messages", "Messages from the team will be shown here", EmptyAction("Send us a message", ActionType.MESSAGE)),
                            showActionButton = true,
                        )
                    } else {
                        InboxScreenState.Content(conversations, showSendMessageFab = true)
                    }
                }
                is NetworkResponse.NetworkError -> InboxScreenState.Error(ErrorState.WithCTA { fetchInboxData() })
                else -> InboxScreenState.Error(ErrorState.WithoutCTA())
            }
            // Emitted after the new state is set, so the scroll applies to the refreshed list.
            if (refreshing) _effect.emit(InboxScreenEffects.ScrollToTop)
        }
    }

    /**
     * Called as each conversation is shown; the last one of the list brings the next page, if there is one.
     */
    fun fetchMoreInboxDataIfAvailable(conversation: Conversation) {
        // The appended list is built from the content captured here.
        val content = _uiState.value as? InboxScreenState.Content ?: return
        val page = nextPage ?: return
        // Only the last shown item triggers a load. With 20 items shown, showing item 20 requests
        // nextPage, while items 1 to 19 do nothing.
        if (loadingMore || conversation != content.inboxConversations.last()) return
        loadingMore = true
        viewModelScope.launch {
            val response = messengerApi.getConversations(page)
            // A failed page leaves the list and nextPage unchanged, so showing the last item again
            // requests the same page.
            if (response is NetworkResponse.Success) {
                val more = response.body.conversations.map { it.build() }
                nextPage = response.body.nextPage
                dataLayer.addConversations(more)
                _uiState.value = content.copy(inboxConversations = content.inboxConversations + more)
            }
            // Cleared whether the request succeeded or not, which allows the next attempt.
            loadingMore = false
        }
    }

    fun onConversationClick(conversation: Conversation) {
        _effect.tryEmit(InboxScreenEffects.NavigateToConversation(conversation))
    }
}
