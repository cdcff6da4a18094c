/*
 * Target for the exit slide: one full height down, fully off-screen.
 */
package io.intercom.android.sdk.m5.navigation

val ConversationNavHostExitOffset = { fullHeight: Int -> fullHeight }
