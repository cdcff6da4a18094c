/*
 * Holds the home screen's state. A single fetch at start fills state, and the header and badge
 * states are derived from it as flows that start at once in viewModelScope. The header flow merges
 * the latest header event with the view state. It then turns the resulting event into a
 * HeaderState built from the current app config and team presence. A home that loads with no cards
 * emits a one-shot effect to go to the messages instead.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.Provider
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeState
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeStateReducer
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.topbars.HeaderEvent
import io.intercom.android.sdk.models.TeamPresence
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Starts at Loading. Error carries what to show and any retry action; Content carries the cards
 * plus the avatars and the access flag used by the new-conversation card.
 */
sealed class HomeViewState {
    data object Loading : HomeViewState()

    data class Error(val errorState: ErrorState) : HomeViewState()

    data class Content(
        val homeCards: List<HomeCards>,
        val admins: List<AvatarWrapper>,
        val bot: AvatarWrapper?,
        val hasTeammatesAccess: Boolean,
    ) : HomeViewState()
}

/**
 * One-shot navigation requests, sent through effect rather than kept in state, so they are not
 * replayed.
 */
sealed class HomeScreenEffects {
    data object NavigateToMessages : HomeScreenEffects()
}

/**
 * The home space: its cards from the server, the header over them and the badge under them.
 */
class HomeViewModel(
    internal val messengerApi: MessengerApi,
    internal val intercomDataLayer: IntercomDataLayer,
    private val appConfigProvider: Provider<AppConfig>,
) : ViewModel() {
    internal val _state = MutableStateFlow<HomeViewState>(HomeViewState.Loading)
    val state: StateFlow<HomeViewState> = _state

    /**
     * There is no replay, so an effect emitted while nothing collects is dropped; the one-slot
     * buffer lets emit return without waiting for a slow collector.
     */
    private val _effect = MutableSharedFlow<HomeScreenEffects>(extraBufferCapacity = 1)
    val effect: SharedFlow<HomeScreenEffects> = _effect

    /**
     * Starts at CONTENT, so the header is expanded before any event arrives; within this class
     * only onHeaderImageLoaded changes it.
     */
    private val headerEvent = MutableStateFlow(HeaderEvent.CONTENT)

    /**
     * The reducer gets a lambda, so each time it calls it the current app config is fetched rather
     * than one captured at construction.
     */
    internal val intercomBadgeStateReducer = IntercomBadgeStateReducer { appConfigProvider.get() }

    /**
     * Both getters read their source on every access rather than keeping a copy.
     */
    internal val teamPresence: TeamPresence get() = intercomDataLayer.teamPresence.value
    internal val accessToTeammatesEnabled: Boolean get() = appConfigProvider.get().accessToTeammatesEnabled

    /**
     * combine re-emits whenever either the event or the view state changes; the pair goes through
     * headerState and FilterFlow before toHeaderState maps each HeaderEvent. Eagerly starts
     * collecting now, and NoHeader stands until the first value arrives.
     */
    val headerState: StateFlow<HeaderState> =
        FilterFlow(combine(headerEvent, _state) { event, state -> headerState(event, state) })
            .map(::toHeaderState)
            .stateIn(viewModelScope, SharingStarted.Eagerly, HeaderState.NoHeader)

    /**
     * Starts at once in the same way; the badge stays Hidden until the first mapped value.
     */
    val intercomBadgeState: StateFlow<IntercomBadgeState> =
        MapFlow(_state, this).stateIn(viewModelScope, SharingStarted.Eagerly, IntercomBadgeState.Hidden)

    init {
        // The emptiness check reads state only after fetchHomeData returns. A Loading or Error
        // state emits nothing.
        viewModelScope.launch {
            fetchHomeData()
            // A home without cards has nothing to show: the messages take its place.
            if ((state.value as? HomeViewState.Content)?.homeCards?.isEmpty() == true) {
                _effect.emit(HomeScreenEffects.NavigateToMessages)
            }
        }
    }

    fun onHeaderImageLoaded() {
        // A StateFlow skips equal values, so calling this again once IMAGE_LOADED is set emits
        // nothing new.
        headerEvent.value = HeaderEvent.IMAGE_LOADED
    }

    /**
     * After an error the header shrinks to a bar that keeps the greeting; otherwise it shows in full, its text
     * turning white once the backdrop picture is in.
     */
    private fun toHeaderState(event: HeaderEvent): HeaderState {
        // The config is read on every call, so each header event picks up the latest
        // customization.
        val config = appConfigProvider.get()
        val header = config.configModules?.customization?.header
        // A missing header customization falls back to fixed colors for both background and text.
        val background = header?.backgroundColor ?: "#FF6061EC"
        // The else branch is header foreground or white: CONTENT with no configured foreground
        // gives white, and IMAGE_LOADED gives white even when a foreground is configured.
        val foreground = if (event == HeaderEvent.IMAGE_LOADED) "#FFFFFFFF" else header?.foregroundColor ?: "#FFFFFFFF"
        return when (event) {
            // WAITING_FOR_CONTENT, CONTENT and IMAGE_LOADED all build the expanded header. The
            // intro is drawn at 0.8 opacity and the greeting at 1, and the avatars and language
            // are taken at this moment.
            HeaderEvent.ERROR -> HeaderState.HeaderContent.Reduced(config.greeting, foreground, background)
            else -> HeaderState.HeaderContent.Expanded(
                logoUrl = config.logoUrl,
                greeting = HeaderState.ColoredText(config.greeting, foreground, 1f),
                intro = HeaderState.ColoredText(config.intro, foreground, 0.8f),
                adminsAvatars = teamPresence.activeAdmins.map { it.avatar },
                language = java.util.Locale.getDefault().language,
                headerBackdropStyle = HeaderState.HeaderBackdropStyle(background, config.headerImageUrl),
            )
        }
    }
}
