package io.intercom.android.sdk.state

import io.intercom.android.sdk.models.Conversation

/**
 * The user's conversations as the store holds them, and whether they have loaded.
 */
class InboxState(private val status: Status = Status.INITIAL, private val conversations: List<Conversation> = emptyList()) {
    fun status(): Status = status

    fun conversations(): List<Conversation> = conversations

    enum class Status { INITIAL, SUCCESS }
}
