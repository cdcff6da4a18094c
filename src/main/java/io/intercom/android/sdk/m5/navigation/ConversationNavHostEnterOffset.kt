package io.intercom.android.sdk.m5.navigation

/**
 * Returns the full height, so entering content starts fully below.
 */
val ConversationNavHostEnterOffset = { it: Int -> it }
