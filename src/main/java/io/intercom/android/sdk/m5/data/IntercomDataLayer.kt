package io.intercom.android.sdk.m5.data

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.models.BaseResponse
import io.intercom.android.sdk.models.Config
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.TeamPresence
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Private to this file, so no other file can reference this key.
 */
private const val PUSH_NOTIFICATIONS_BANNER_DISMISSED = "push_notifications_banner_dismissed"

/**
 * What the SDK knows while it runs: the session config, whether the host app is in the background, the
 * conversations it has seen, and the events the rest of the SDK reacts to.
 */
class IntercomDataLayer(initialConfig: Config = Config()) {
    private val _event = MutableSharedFlow<IntercomEvent>(extraBufferCapacity = 64)
    val event: SharedFlow<IntercomEvent> = _event

    private val _config = MutableStateFlow(initialConfig)
    val config: StateFlow<Config> = _config

    private val _hostAppState = MutableStateFlow(HostAppState(backgrounded = true))
    val hostAppState: StateFlow<HostAppState> = _hostAppState

    private val _conversations = MutableStateFlow<List<Conversation>>(emptyList())
    val conversations: StateFlow<List<Conversation>> = _conversations

    private val _teamPresence = MutableStateFlow(TeamPresence())
    val teamPresence: StateFlow<TeamPresence> = _teamPresence

    fun updateTeamPresence(teamPresence: TeamPresence) {
        _teamPresence.value = teamPresence
        if (!Injector.isNotInitialised()) Injector.get().store.dispatch(Action(Action.Type.TEAM_PRESENCE_UPDATED, teamPresence))
    }

    fun emitEvent(event: IntercomEvent) {
        _event.tryEmit(event)
    }

    fun updateConfig(config: Config) {
        _config.value = config
    }

    /**
     * Records the host app's move between the foreground and the background and announces it.
     */
    fun updateHostAppState(backgrounded: Boolean) {
        _hostAppState.value = HostAppState(backgrounded)
        emitEvent(if (backgrounded) IntercomEvent.AppEnteredBackground else IntercomEvent.AppEnteredForeground)
    }

    /**
     * Newer copies replace the kept ones with the same id.
     */
    fun addConversations(conversations: List<Conversation>) {
        _conversations.update { kept -> conversations + kept.filter { old -> conversations.none { it.id == old.id } } }
    }
}

data class HostAppState(private val backgrounded: Boolean) {
    fun isBackgrounded(): Boolean = backgrounded
}

sealed interface IntercomEvent {
    data object AppEnteredBackground : IntercomEvent

    data object AppEnteredForeground : IntercomEvent

    data class BaseResponseReceived(val baseResponse: BaseResponse) : IntercomEvent

    data object SoftReset : IntercomEvent
}
