/*
 * Collects what is needed to scroll an active search match into view: a bring-into-view requester,
 * the latest text layout and the element's placed coordinates.
 */
package io.intercom.android.sdk.m5.conversation.search

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.text.TextLayoutResult

internal class ActiveMatchScroll {
    val requester = BringIntoViewRequester()
    var layout by mutableStateOf<TextLayoutResult?>(null)
    /**
     * A plain field, not Compose state, so the placement callback in the modifier updates it
     * without triggering recomposition.
     */
    var coordinates: LayoutCoordinates? = null

    val modifier: Modifier get() = Modifier
        .bringIntoViewRequester(requester)
        .onPlaced { coordinates = it }
}
