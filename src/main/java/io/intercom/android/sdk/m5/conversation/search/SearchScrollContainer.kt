/*
 * Pairs a bring-into-view requester with the layout coordinates recorded on placement and a
 * mutable pinned header height.
 */
package io.intercom.android.sdk.m5.conversation.search

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced

class SearchScrollContainer {
    val requester = BringIntoViewRequester()
    /**
     * Stays null until a node using the modifier is first placed.
     */
    var coordinates: LayoutCoordinates? = null
    var pinnedHeaderHeight: Float = 0f
    /**
     * Each read builds a new modifier chain, and coordinates are overwritten on every placement.
     */
    val modifier: Modifier
        get() = Modifier
            .bringIntoViewRequester(requester)
            .onPlaced { coordinates = it }
}
