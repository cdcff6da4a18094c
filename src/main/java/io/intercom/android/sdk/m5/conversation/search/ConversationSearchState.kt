package io.intercom.android.sdk.m5.conversation.search

/**
 * The transient UI state of the conversation search bar. It exists only
 * between open and close.
 *
 * [activeIndex] may exceed the current total of matches, so consumers derive
 * the effective index by clamping it to the last match, and step navigation
 * resumes from there.
 */
data class ConversationSearchState(
    val query: String = "",
    val activeIndex: Int = LAST_MATCH,
    val navigationCount: Int = 0,
) {
    fun withQuery(query: String) = copy(query = query, activeIndex = LAST_MATCH, navigationCount = 0)

    /**
     * Next moves to a lower index. With 5 matches and LAST_MATCH, next gives 3 (from clamped 4)
     * and previous wraps to 0.
     */
    fun next(total: Int) = step(forward = -1, total = total)

    fun previous(total: Int) = step(forward = 1, total = total)

    // A new query activates the last match; next walks backward through the
    // matches and previous forward, both wrapping around.
    private fun step(
        forward: Int,
        total: Int,
    ): ConversationSearchState {
        // With no matches, navigation is not counted.
        if (total == 0) return this
        // Clamps LAST_MATCH, or an index left stale after matches shrank, to the last match.
        val current = activeIndex.coerceAtMost(total - 1)
        return copy(
            activeIndex = (current + forward + total) % total,
            navigationCount = navigationCount + 1,
        )
    }

    /**
     * Resolves this state's active index against the current per-part matches,
     * producing the highlight for every part plus the counter status.
     */
    fun resolve(parts: List<PartSearchMatches>): ConversationSearchUiState {
        val total = parts.sumOf { it.total }
        if (total == 0) {
            return ConversationSearchUiState(
                query = query,
                position = 0,
                total = 0,
                activePartId = null,
                navigationCount = navigationCount,
                highlights = emptyMap(),
            )
        }
        // Parts are laid end to end. With totals [2, 3] and active 3, the second part gets local
        // 1.
        val active = activeIndex.coerceAtMost(total - 1)
        var covered = 0
        var activePartId: String? = null
        val highlights = buildMap {
            for (part in parts) {
                if (part.total == 0) continue
                val local = active - covered
                covered += part.total
                if (local in 0 until part.total) {
                    activePartId = part.partId
                    // navigationCount changes on every step, even when a single match wraps onto
                    // itself.
                    put(part.partId, part.highlightFor(query, local, scrollToken = navigationCount))
                } else {
                    put(part.partId, PartSearchHighlight(query, activeBlock = null, activeOccurrence = -1, scrollToken = 0))
                }
            }
        }
        return ConversationSearchUiState(
            query = query,
            position = total - active,
            total = total,
            activePartId = activePartId,
            navigationCount = navigationCount,
            highlights = highlights,
        )
    }

    companion object {
        // Default active index; clamped to the last match when resolved.
        const val LAST_MATCH = Int.MAX_VALUE
    }
}
