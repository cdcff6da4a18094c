/*
 * Models voice transcription as a closed set of states: idle, recording, processing, completed
 * with the transcribed text, or an error wrapping a VoiceTranscriptionError.
 */
package io.intercom.android.sdk.m5.conversation.states

import androidx.compose.runtime.internal.StabilityInferred
import io.intercom.android.sdk.m5.conversation.errors.VoiceTranscriptionError

sealed interface VoiceTranscriptionState {

    @StabilityInferred(parameters = 1)
    data object Idle : VoiceTranscriptionState

    @StabilityInferred(parameters = 1)
    data object Recording : VoiceTranscriptionState

    @StabilityInferred(parameters = 1)
    data object Processing : VoiceTranscriptionState

    @StabilityInferred(parameters = 1)
    data class Completed(val text: String) : VoiceTranscriptionState

    @StabilityInferred(parameters = 0)
    data class Error(val error: VoiceTranscriptionError) : VoiceTranscriptionState

}
