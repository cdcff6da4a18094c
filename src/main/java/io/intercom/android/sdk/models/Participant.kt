package io.intercom.android.sdk.models

/**
 * Someone in a conversation: a teammate, a bot or the user.
 */
data class Participant(
    val id: String = "",
    val name: String = "",
    val avatar: Avatar = Avatar(),
    val isBot: Boolean = false,
) {
    class Builder {
        private var id: String? = null
        private var name: String? = null
        private var avatar: Avatar? = null
        private var isBot: Boolean? = null

        fun build(): Participant = Participant(id.orEmpty(), name.orEmpty(), avatar ?: Avatar(), isBot ?: false)
    }
}
