/*
 * Builds the cards of the View-based home and publishes them through a StateFlow as Initial,
 * Loading, Error or Content. onUiCreated fetches the conversations and the help center, then
 * builds the cards through onRealTimeEvent, which can also be called again later with a fresh
 * conversation list. The help-center suggestions are kept in a field between those calls, so later
 * rebuilds reuse them.
 */
package io.intercom.android.sdk.homescreen

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.models.ArticleSuggestionModel
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.TeamPresence
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The View-based home: the user's conversations, the team's presence and the help center's first articles
 * make its cards.
 */
internal class HomeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts as Initial and is written only on the main dispatcher of viewModelScope; the public
     * view is read-only.
     */
    private val _viewState = MutableStateFlow<HomeViewState>(HomeViewState.Initial)
    val viewState: StateFlow<HomeViewState> = _viewState
    /**
     * Empty until onUiCreated's help-center call returns articles, so an earlier onRealTimeEvent
     * builds no article search card.
     */
    private var suggestions: List<ArticleSuggestionModel> = emptyList()

    fun onUiCreated() {
        // Loading is shown from the moment the UI asks, before any request goes out.
        _viewState.value = HomeViewState.Loading
        viewModelScope.launch {
            val api = Injector.get().messengerApi
            val conversations = api.getConversations(1)
            // Only the conversations request decides between Error and content.
            if (conversations !is NetworkResponse.Success) {
                _viewState.value = HomeViewState.Error
                return@launch
            }
            // A failed help-center call is not an error: the suggestions just become empty.
            // Otherwise the first three articles are taken in collection, section and article
            // order, so sections holding 2 and 5 articles give both of the first and one of the
            // second.
            suggestions = (api.getHelpCenter() as? NetworkResponse.Success)?.body?.collections.orEmpty()
                .flatMap { it.sections }.flatMap { it.articles }.take(3).map { ArticleSuggestionModel(it.id, it.title) }
            // The fetched conversations go through the same path as later real-time updates.
            onRealTimeEvent(conversations.body.conversations.map { it.build() })
        }
    }

    /**
     * With the team around, the new-conversation card leads (with the way to older conversations where there are
     * some); without it, only the way to older conversations. The article search card follows.
     */
    fun onRealTimeEvent(conversations: List<Conversation>) {
        val context = getApplication<Application>()
        // Presence comes from the store's current state at each call and is not observed.
        val presence: TeamPresence = Injector.get().store.state().teamPresence
        val cards = buildList {
            // The new-conversation card appears only when team presence is non-empty; otherwise
            // the previous-conversations card may take its place.
            if (!presence.isEmpty()) {
                val bot = presence.activeBot?.participant?.build()
                add(
                    CardState.NewConversationCard(
                        expectedResponseDelay = if (presence.activeAdmins.isEmpty() && bot != null) {
                            CardState.NewConversationCard.BotExpectedResponseDelay(bot.name)
                        } else {
                            CardState.NewConversationCard.TeammateExpectedResponseDelay(context.getString(R.string.intercom_usual_reply_time))
                        },
                        hasOlderConversations = conversations.isNotEmpty(),
                        hasOlderUnreadConversations = false,
                        areTeammateElementsVisible = presence.activeAdmins.isNotEmpty() || bot == null,
                        cardTitle = context.getString(R.string.intercom_start_a_conversation),
                        startConversationButtonText = context.getString(R.string.intercom_send_us_a_message),
                        startConversationButtonIcon = R.drawable.intercom_send_message_icon,
                        newConversationButtonStyle = CardState.NewConversationCard.NewConversationButtonStyle.FILLED,
                    ),
                )
            } else if (conversations.isNotEmpty()) {
                // Without presence, the previous-conversations card appears only when there are
                // conversations; with neither, no conversation card appears.
                add(CardState.ShowPreviousConversationsCard)
            }
            // The article search card always comes last, and only when there are suggestions.
            if (suggestions.isNotEmpty()) add(CardState.ArticleSearchCard(suggestions))
        }
        // Content may hold an empty list when there is no presence, no conversations and no
        // suggestions.
        _viewState.value = HomeViewState.Content(cards)
    }

    companion object {
        /**
         * Scoped to the activity, so every call for the same activity returns the same instance,
         * which survives configuration changes.
         */
        fun create(activity: FragmentActivity): HomeViewModel = ViewModelProvider(activity)[HomeViewModel::class.java]
    }
}
