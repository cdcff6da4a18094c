package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The list follows new content while it is at the bottom, and stops once it leaves it.
 */
internal fun bottomStateCollector(following: MutableState<Boolean>) = FlowCollector<Boolean> { atBottom ->
    following.value = atBottom
}

/**
 * A drag by the user stops the list from following new content.
 */
internal fun dragStartCollector(following: MutableState<Boolean>) = FlowCollector<DragInteraction.Start> {
    following.value = false
}

internal fun setListAtTheBottom(isListAtTheBottom: MutableState<Boolean>, value: Boolean) {
    isListAtTheBottom.value = value
}
