package io.intercom.android.sdk.m5.conversation.search

import io.intercom.android.sdk.ui.theme.IntercomSearchColors

/**
 * Search highlight state for one rendered block.
 */
internal data class BlockSearchHighlight(
    val query: String,
    val colors: IntercomSearchColors,
    val activeOccurrence: Int,
    val scrollToken: Int,
)
