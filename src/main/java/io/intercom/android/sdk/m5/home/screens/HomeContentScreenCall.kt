/*
 * Bundles the home screen's content state, layout modifier and click callbacks into one object, so
 * the caller can later draw HomeContentScreen just by invoking it from composable code.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.intercom.android.sdk.m5.home.viewmodel.HomeViewState
import io.intercom.android.sdk.models.Conversation

class HomeContentScreenCall(
    private val modifier: Modifier,
    private val content: HomeViewState.Content,
    private val onMessagesClicked: () -> Unit,
    private val onHelpClicked: () -> Unit,
    private val onTicketsClicked: () -> Unit,
    private val onNewConversationClicked: () -> Unit,
    private val onConversationClick: (Conversation) -> Unit
) {

    @Composable
    operator fun invoke() {
        // Passes arguments by position in constructor order; the three no-argument callbacks share
        // one type, so swapping two of them would still compile but send taps to the wrong
        // handler.
        HomeContentScreen(
            modifier,
            content,
            onMessagesClicked,
            onHelpClicked,
            onTicketsClicked,
            onNewConversationClicked,
            onConversationClick
        )
    }
}
