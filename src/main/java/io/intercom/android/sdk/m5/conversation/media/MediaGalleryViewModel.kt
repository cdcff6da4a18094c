/*
 * Loads a conversation's attachments once on creation and again each time load is called, for
 * example from a retry. The state goes to Loading first. It then becomes Content, Empty when the
 * response has no items, or Error flagged by whether the failure was a network error.
 */
package io.intercom.android.sdk.m5.conversation.media

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.conversation.media.data.toItems
import io.intercom.android.sdk.m5.conversation.media.states.MediaGalleryState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A conversation's attachments, loaded from the server.
 */
class MediaGalleryViewModel(private val messengerApi: MessengerApi, private val conversationId: String) : ViewModel() {
    private val _state = MutableStateFlow<MediaGalleryState>(MediaGalleryState.Loading)
    val state: StateFlow<MediaGalleryState> = _state

    init {
        load()
    }

    fun load() {
        // Resetting to Loading lets a retry from Error show progress until the response arrives.
        _state.value = MediaGalleryState.Loading
        viewModelScope.launch {
            _state.value = when (val response = messengerApi.getConversationMedia(conversationId)) {
                is NetworkResponse.Success -> response.body.toItems().let { if (it.isEmpty()) MediaGalleryState.Empty else MediaGalleryState.Content(it) }
                is NetworkResponse.NetworkError -> MediaGalleryState.Error(isNetworkError = true)
                else -> MediaGalleryState.Error(isNetworkError = false)
            }
        }
    }
}
