package io.intercom.android.sdk.models

/**
 * What an empty screen's button does: start a conversation, or open the help center.
 */
enum class ActionType { MESSAGE, HELP }
