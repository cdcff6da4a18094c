package io.intercom.android.sdk.models

/**
 * A ticket that a conversation belongs to; NULL stands for none.
 */
data class Ticket(
    val id: String = "",
    val title: String = "",
    val status: String = "",
) {
    companion object {
        @JvmField
        val NULL = Ticket()
    }
}
