package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.lazy.LazyListItemInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// True when the last visible item is the anchor row at the end of the list.
internal fun isLastAnchorRowVisible(
    visibleItems: Flow<List<LazyListItemInfo>>,
): Flow<Boolean> = visibleItems.map { items ->
    items.lastOrNull()?.key == "last_anchor_row"
}
