/*
 * Renders the home content screen inside an animated visibility scope, but only when the home view
 * state is Content; any other state draws nothing. It reads the header state's value during
 * composition, so a change to the header recomposes this content and updates its top padding. The
 * five click callbacks go unchanged to HomeContentScreen, which decides when each one fires.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewState
import io.intercom.android.sdk.models.Conversation

internal class HomeScreenContentLambda(
    private val homeState: HomeViewState,
    private val headerState: State<HeaderState>,
    private val onMessagesClicked: () -> Unit,
    private val onHelpClicked: () -> Unit,
    private val onTicketsClicked: () -> Unit,
    private val onNewConversationClicked: () -> Unit,
    private val onConversationClicked: (conversation: Conversation) -> Unit,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        if (homeState is HomeViewState.Content) {
            // A Reduced header gets 32 dp of top padding, and any other header state gets 0 dp, so
            // the content is pushed down only while the header is collapsed.
            val isSmallSize = headerState.value is HeaderState.HeaderContent.Reduced
            HomeContentScreen(
                modifier = Modifier.padding(top = if (isSmallSize) 32.dp else 0.dp),
                contentState = homeState,
                onMessagesClicked = onMessagesClicked,
                onHelpClicked = onHelpClicked,
                onTicketsClicked = onTicketsClicked,
                onNewConversationClicked = onNewConversationClicked,
                onConversationClicked = onConversationClicked,
            )
        }
    }
}
