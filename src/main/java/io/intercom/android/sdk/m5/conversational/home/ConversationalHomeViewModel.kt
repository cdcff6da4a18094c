/*
 * Loads the conversational home screen once, when the view model is created. It fetches
 * messenger-open data and then the home cards on a background dispatcher, and publishes either an
 * error or a content state through a state flow. Navigation decisions go out separately as one-off
 * effects on a shared flow with no replay, so a collector must already be active when the fetch
 * finishes. The companion builds the instance through a ViewModelProvider factory that supplies
 * the repositories.
 */
package io.intercom.android.sdk.m5.conversational.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.conversation.reducers.TeamPresenceReducer
import io.intercom.android.sdk.m5.conversation.reducers.reduceTopAppBarUiState
import io.intercom.android.sdk.m5.data.CommonRepository
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.data.HomeRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn

internal class ConversationalHomeViewModel(
    private val homeRepository: HomeRepository,
    private val commonRepository: CommonRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val config: AppConfig = Injector.get().appConfigProvider.get()
) :
    ViewModel() {

    /**
     * Starts in Loading and is changed only inside fetchHomeData, which ends in either Error or
     * Content.
     */
    private val _stateFlow = MutableStateFlow<ConversationalHomeState>(ConversationalHomeState.Loading)
    val stateFlow: StateFlow<ConversationalHomeState> = _stateFlow

    private val _effect = MutableSharedFlow<ConversationalHomeEffects>()
    /**
     * With replay 0, an effect reaches only collectors subscribed at the moment it is emitted, and
     * later collectors never see it.
     */
    val effect: SharedFlow<ConversationalHomeEffects> = _effect.shareIn(viewModelScope, SharingStarted.Eagerly, 0)

    init {
        viewModelScope.launch {
            fetchHomeData()
        }
    }

    private fun fetchHomeData() {
        viewModelScope.launch(dispatcher) {
            // Awaiting the async call right away makes it sequential, so the home cards request
            // starts only after openMessenger returns; its nullable result supplies only the
            // header.
            val openMessengerReply = async { commonRepository.openMessenger() }.await()
            // Client, server and network failures all collapse into the same Error state.
            _stateFlow.value = when (val response = homeRepository.getHomeCards()) {
                is NetworkResponse.ClientError,
                is NetworkResponse.ServerError,
                is NetworkResponse.NetworkError -> ConversationalHomeState.Error

                is NetworkResponse.Success -> {
                    // A successful body without a recent-conversations card shows the error state.
                    val recentCard = response.body.cards
                        .firstOrNull { it is HomeCards.HomeRecentConversationData } as HomeCards.HomeRecentConversationData?
                        ?: run {
                            // The state is set here and the coroutine returns, because leaving the
                            // lambda abandons the when expression that would otherwise assign
                            // _stateFlow.value.
                            _stateFlow.value = ConversationalHomeState.Error
                            return@launch
                        }
                    val recentConversationsState =
                        RecentConversationsState(recentCard.cardTitle, recentCard.conversations.map { it.build() })

                    // No conversations opens a new one, a single conversation opens it directly
                    when (recentCard.conversations.size) {
                        // Effects are emitted before Content is assigned, so navigation fires
                        // while the state is still Loading.
                        0 -> {
                            _effect.emit(ConversationalHomeEffects.NavigateToNewConversation)
                        }

                        1 -> {
                            // The first conversation is built again just to read its id; with two
                            // or more conversations no effect is emitted, and the list is shown
                            // instead.
                            val conversationId = recentCard.conversations.first().build().id
                            _effect.emit(
                                ConversationalHomeEffects.NavigateToConversation(
                                    conversationId
                                )
                            )
                        }
                    }

                    // Null when openMessenger returned null or had no new-conversation data; both
                    // reducers receive it unchanged.
                    val header = openMessengerReply?.newConversationData?.header
                    // The positional flags and the trailing 0 are fixed here; only the header and
                    // config vary between loads.
                    val topAppBarState = reduceTopAppBarUiState(
                        true,
                        false,
                        null,
                        header,
                        true,
                        config,
                        0
                    )

                    ConversationalHomeState.Content(
                        topAppBarState,
                        TeamPresenceReducer.getTeamPresenceUiState(
                            header,
                            null,
                            true
                        ),
                        recentConversationsState,
                    )
                }
            }
        }
    }

    companion object {

        /**
         * ViewModelProvider reuses an existing instance for the owner, so the fetch in init runs
         * only when the model is first created for that owner.
         */
        fun create(owner: ViewModelStoreOwner): ConversationalHomeViewModel {
            return ViewModelProvider(owner, factory()).get(ConversationalHomeViewModel::class.java)
        }

        private fun factory() = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds this class, cast unchecked to T; the
                // dispatcher and config fall back to their defaults.
                val dataLayer = Injector.get().dataLayer
                return ConversationalHomeViewModel(
                    HomeRepository(),
                    CommonRepository(Injector.get().messengerApi, dataLayer)
                ) as T
            }
        }
    }
}
