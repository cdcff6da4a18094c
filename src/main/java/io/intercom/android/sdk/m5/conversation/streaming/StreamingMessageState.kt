/*
 * Either nothing is streaming, or one message, keyed by uuid, is streaming with its current
 * blocks, part and token sequence index, which is used to discard older deltas.
 */
package io.intercom.android.sdk.m5.conversation.streaming

import androidx.compose.runtime.internal.StabilityInferred
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.models.StreamingPart

sealed interface StreamingMessageState {

    @StabilityInferred(parameters = 1)
    data object Idle : StreamingMessageState

    @StabilityInferred(parameters = 0)
    data class Streaming(
        val uuid: String,
        val blocks: List<Block>,
        val streamingPart: StreamingPart,
        val tokenSequenceIndex: Int,
    ) : StreamingMessageState
}
