package io.intercom.android.sdk.m5.conversation.search

import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * Match counts per block for one message part.
 */
data class PartSearchMatches(
    val partId: String,
    val blockCounts: List<Pair<Block, Int>>,
) {
    /**
     * Computed once when the part is created.
     */
    val total: Int = blockCounts.sumOf { it.second }

    /** Maps a part-local occurrence index to the block holding it. */
    fun highlightFor(
        query: String,
        occurrence: Int,
        scrollToken: Int,
    ): PartSearchHighlight {
        // With counts [2, 0, 3] and occurrence 3, the result is occurrence 1 in the third block. A
        // block with count 0 is never chosen for a non-negative index.
        var remaining = occurrence
        for ((block, count) in blockCounts) {
            if (remaining < count) {
                return PartSearchHighlight(
                    query = query,
                    activeBlock = block,
                    activeOccurrence = remaining,
                    scrollToken = scrollToken,
                )
            }
            remaining -= count
        }
        // Out of range: leave the part without an active highlight.
        return PartSearchHighlight(
            query = query,
            activeBlock = null,
            activeOccurrence = -1,
            scrollToken = scrollToken,
        )
    }
}
