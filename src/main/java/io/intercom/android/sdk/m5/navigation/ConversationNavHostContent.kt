/*
 * Builds the inbox screen for a navigation destination, wiring its callbacks to the action
 * factories in this package. Starting a new conversation and opening one both update the shared
 * conversation view model and then navigate up. The back button only navigates up, and the help
 * center callback is passed straight through.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.inbox.IntercomInboxViewModel
import io.intercom.android.sdk.m5.inbox.InboxScreen

// Inbox destination: shows the inbox and records the messages space as viewed once.
val ConversationNavHostContent = @Composable { inboxViewModel: IntercomInboxViewModel, onBrowseHelpCenterButtonClicked: () -> Unit, launchedProgrammatically: Boolean, conversationViewModel: ConversationViewModel, navController: NavHostController, animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry ->
    InboxScreen(
        viewModel = inboxViewModel,
        onSendMessageButtonClick = ConversationNavHostNewConversationAction(conversationViewModel,navController),
        onBrowseHelpCenterButtonClick = onBrowseHelpCenterButtonClicked,
        onBackButtonClick = ConversationNavHostNavigateUpAction(navController),
        onConversationClicked = ConversationNavHostConversationOpenedAction(conversationViewModel,navController),
    )
    // The key never changes, so the viewed-space metric fires when this content enters composition
    // and is not restarted by recomposition.
    LaunchedEffect("", ConversationNavHostViewedSpaceEffect)
}
