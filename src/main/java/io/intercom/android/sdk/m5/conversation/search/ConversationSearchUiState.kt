package io.intercom.android.sdk.m5.conversation.search

/**
 * Fully resolved search state handed to the UI:
 *  - [position]/[total] for the counter,
 *  - [activePartId] for the part holding the active match,
 *  - [highlights] for each part with matches, keyed by part id.
 */
data class ConversationSearchUiState(
    val query: String,
    val position: Int,
    val total: Int,
    val activePartId: String?,
    val navigationCount: Int,
    val highlights: Map<String, PartSearchHighlight>,
)
