/*
 * Tracks at most one in-flight streamed message as a StateFlow. Each delta replaces the Streaming
 * state unless its UUID is already committed or the delta is older. A new committed UUID set
 * resets a matching stream to Idle. Both writers are synchronized, so each read-check-write on the
 * state is atomic.
 */
package io.intercom.android.sdk.m5.conversation.streaming

import androidx.compose.runtime.internal.StabilityInferred
import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import io.intercom.android.sdk.models.StreamingPart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@StabilityInferred(parameters = 0)
internal class FinStreamingStateHolder {

    private val _state = MutableStateFlow<StreamingMessageState>(StreamingMessageState.Idle)
    val state: StateFlow<StreamingMessageState> = _state.asStateFlow()

    /**
     * Replaced wholesale by onCommittedPartUuids, never merged.
     */
    private var committedUuids: Set<String> = emptySet()

    @Synchronized
    fun onStreamingDelta(data: ParsedNexusEvent.ConversationNexusEvent.FinStreaming, streamingPart: StreamingPart) {
        // Deltas arriving after their UUID is committed are dropped so they cannot restart a
        // finished stream.
        if (data.clientAssignedUUID in committedUuids) return
        val current = _state.value
        // A different UUID always replaces the stream; for the same UUID at index 5, index 3 is
        // ignored, but 5 or higher is accepted because the check is strict.
        if (current is StreamingMessageState.Streaming
            && current.uuid == data.clientAssignedUUID
            // Ignore out-of-order deltas older than the current one
            && data.tokenSequenceIndex < current.tokenSequenceIndex
        ) return
        _state.value = StreamingMessageState.Streaming(
            uuid = data.clientAssignedUUID,
            blocks = data.blocks,
            streamingPart = streamingPart,
            tokenSequenceIndex = data.tokenSequenceIndex,
        )
    }

    @Synchronized
    fun onCommittedPartUuids(uuids: Set<String>) {
        // Later deltas are checked only against this latest set.
        committedUuids = uuids
        val current = _state.value
        if (current is StreamingMessageState.Streaming && current.uuid in uuids) {
            _state.value = StreamingMessageState.Idle
        }
    }
}
