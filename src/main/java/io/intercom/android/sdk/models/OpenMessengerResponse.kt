package io.intercom.android.sdk.models

/**
 * The server's answer when the messenger opens: how a new conversation is headed.
 */
data class OpenMessengerResponse(
    val newConversationData: NewConversationData? = null,
    val avatarType: AvatarType = AvatarType.FACEPILE,
    val teamPresence: TeamPresence? = null,
) {
    data class NewConversationData(val header: Header? = null)

    enum class AvatarType { FACEPILE, LOGO }
}
