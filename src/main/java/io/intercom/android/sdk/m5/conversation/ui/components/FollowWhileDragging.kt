/*
 * Reacts to the user starting to drag the list by passing each such event to a collector built
 * from following.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Drag stops, drag cancels and all other interaction types are filtered out, so only drag starts
 * reach the collector.
 */
internal suspend fun followWhileDragging(
    lazyListState: LazyListState,
    following: MutableState<Boolean>,
) = lazyListState.interactionSource.interactions
    .filterIsInstance<DragInteraction.Start>()
    .collect(dragStartCollector(following))
