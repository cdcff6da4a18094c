package io.intercom.android.sdk.models

/**
 * A conversation as the SDK keeps it. The server's JSON is read into a Builder, whose build() fills what is missing.
 */
data class Conversation(
    val id: String = "",
    val parts: List<Part> = emptyList(),
    val ticket: Ticket = Ticket.NULL,
    val open: Boolean = true,
    val specialNotice: String = "",
) {
    /**
     * The newest part, or an empty one for a conversation without parts.
     */
    val lastPart: Part get() = parts.lastOrNull() ?: Part()

    class Builder {
        private var id: String? = null
        private var parts: List<Part>? = null
        private var ticket: Ticket? = null
        private var open: Boolean? = null
        private var specialNotice: String? = null

        fun withId(id: String): Builder = apply { this.id = id }

        fun build(): Conversation = Conversation(id.orEmpty(), parts.orEmpty(), ticket ?: Ticket.NULL, open ?: true, specialNotice.orEmpty())
    }
}

/**
 * One page of the user's conversations, newest first; nextPage is null on the last page.
 */
data class ConversationsResponse(val conversations: List<Conversation.Builder>, val nextPage: Int?)
