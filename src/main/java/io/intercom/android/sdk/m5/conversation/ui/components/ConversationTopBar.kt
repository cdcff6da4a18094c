/*
 * Declares a composable function with an empty body, so calling it adds nothing to the UI.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.Composable

@Composable
fun ConversationTopBar() {
}
