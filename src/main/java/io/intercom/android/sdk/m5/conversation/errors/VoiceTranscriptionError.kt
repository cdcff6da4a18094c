package io.intercom.android.sdk.m5.conversation.errors

/**
 * Why a voice message could not be turned into text.
 */
data class VoiceTranscriptionError(val message: String)
