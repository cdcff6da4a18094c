/*
 * Turns what the user does in the messenger into MetricEvent records and posts each one through
 * the Api straight away, stamped with the device clock in milliseconds. Every public method, the
 * two extension functions included, ends in track with a fixed event name and a metadata map built
 * from its arguments.
 */
package io.intercom.android.sdk.metrics

import io.intercom.android.sdk.api.Api
import io.intercom.android.sdk.models.Conversation

/**
 * One thing the user did, as the server records it.
 */
internal data class MetricEvent(val name: String, val metadata: Map<String, Any>, val createdAt: Long)

/**
 * Records what the user does in the messenger; each metric is posted to the server.
 */
class MetricTracker internal constructor(private val api: Api) {
    /**
     * The metadata defaults to an empty map, so clicked_powered_by carries only its name and time;
     * each call makes exactly one sendMetric.
     */
    internal fun track(name: String, metadata: Map<String, Any> = emptyMap()) {
        api.sendMetric(MetricEvent(name, metadata, System.currentTimeMillis()))
    }

    fun viewedSpace(space: String) = track("viewed_space", mapOf("space" to space))

    fun viewedConversation(source: String, conversation: Conversation) =
        track("viewed_conversation", mapOf("source" to source, "conversation_id" to conversation.id))

    fun viewedNewConversation(source: String) = track("viewed_new_conversation", mapOf("source" to source))

    fun clickedPoweredBy() = track("clicked_powered_by")

    fun viewedSearchBrowseCard(index: Int) = track("viewed_search_browse_card", mapOf("index" to index))
}

fun MetricTracker.openedConversationSearch(conversationId: String, source: String) =
    track("opened_conversation_search", mapOf("conversation_id" to conversationId, "source" to source))

/**
 * Only counts go into the metadata, never the query text itself. For example, a 5-character query
 * with 3 matches and 2 jumps sends 5, 3 and 2.
 */
fun MetricTracker.searchedConversation(conversationId: String, queryLength: Int, matchCount: Int, navigationCount: Int) =
    track(
        "searched_conversation",
        mapOf(
            "conversation_id" to conversationId,
            "query_length" to queryLength,
            "match_count" to matchCount,
            "navigation_count" to navigationCount,
        ),
    )
