/*
 * Keeps the search bar's state in a state flow from open until close and reports two metrics.
 * Query edits and next/previous update that state, and each update remembers the latest state
 * whose query passes the validity check. That remembered search is reported once, when the query
 * becomes empty or the session closes.
 */
package io.intercom.android.sdk.m5.conversation.search

import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.metrics.MetricTracker
import io.intercom.android.sdk.metrics.openedConversationSearch
import io.intercom.android.sdk.metrics.searchedConversation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

internal class ConversationSearchSession(
    private val metricTracker: MetricTracker,
    private val conversationId: () -> String?,
    private val contentRows: () -> List<ContentRow>,
) {
    private val _state = MutableStateFlow<ConversationSearchState?>(null)
    val state: StateFlow<ConversationSearchState?> = _state
    // Last search with a valid query; reported when the query is cleared or
    // the search bar is closed.
    private var pendingSearched: ConversationSearchState? = null

    fun open() {
        // compareAndSet makes a repeated open do nothing, so the opened metric is sent once per
        // session.
        if (!_state.compareAndSet(null, ConversationSearchState())) return
        metricTracker.openedConversationSearch(
            conversationId() ?: "",
            "more_menu",
        )
    }

    fun onQueryChanged(query: String) {
        // The pending search is reported before the state is reset to the empty query.
        if (query.isEmpty()) trackSearched()
        _state.update { it?.withQuery(query) }
        rememberSearched()
    }

    fun next() {
        // The total is recounted for the current query, so with zero matches the state stays
        // unchanged.
        _state.update { current -> current?.next(totalFor(current)) }
        rememberSearched()
    }

    fun previous() {
        _state.update { current -> current?.previous(totalFor(current)) }
        rememberSearched()
    }

    fun close() {
        // Only the call that actually clears an open session reports.
        val closing = _state.getAndUpdate { null }
        if (closing != null) trackSearched()
    }

    private fun totalFor(state: ConversationSearchState) =
        contentRows().searchMatches(state.query).sumOf { it.total }

    private fun rememberSearched() {
        val current = _state.value ?: return
        if (ConversationSearchMatcher.isValidQuery(current.query)) pendingSearched = current
    }

    private fun trackSearched() {
        val searched = pendingSearched ?: return
        // Cleared first so each remembered search is reported at most once.
        pendingSearched = null
        metricTracker.searchedConversation(
            conversationId() ?: "",
            searched.query.length,
            totalFor(searched),
            searched.navigationCount,
        )
    }
}
