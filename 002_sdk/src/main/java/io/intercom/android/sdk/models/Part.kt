package io.intercom.android.sdk.models

/**
 * One message of a conversation.
 */
data class Part(
    val id: String = "",
    val createdAt: Long = 0,
    val author: Participant = Participant(),
)
