package io.intercom.android.sdk.m5.conversation.search

import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * What a part needs to know about the active search: which query to highlight
 * and, only for the part that owns the active occurrence, which block and which
 * occurrence index inside it.
 */
data class PartSearchHighlight(
    val query: String,
    val activeBlock: Block?,
    val activeOccurrence: Int,
    val scrollToken: Int,
)
