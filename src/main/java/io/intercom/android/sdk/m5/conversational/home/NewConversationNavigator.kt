/*
 * Wraps a new-conversation callback as a function object that forwards each call.
 */
package io.intercom.android.sdk.m5.conversational.home

internal class NewConversationNavigator(private val navigateToNewConversation: () -> Unit) : () -> Unit {
    override fun invoke() = navigateToNewConversation()
}
