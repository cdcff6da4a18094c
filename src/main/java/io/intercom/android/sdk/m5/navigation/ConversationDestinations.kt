/*
 * Declares two constants, Chat then Inbox; their order fixes ordinals 0 and 1.
 */
package io.intercom.android.sdk.m5.navigation

internal enum class ConversationDestinations {

    Chat,
    Inbox
}
