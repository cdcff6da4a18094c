package io.intercom.android.sdk.m5.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.inbox.InboxViewModel
import io.intercom.android.sdk.m5.inbox.ui.InboxScreen

// Inbox destination: shows the inbox and records the messages space as viewed once.
val ConversationNavHostContent = @Composable { inboxViewModel: InboxViewModel, onBrowseHelpCenterButtonClicked: () -> Unit, launchedProgrammatically: Boolean, conversationViewModel: ConversationViewModel, navController: NavHostController, animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry ->
    InboxScreen(
        inboxViewModel = inboxViewModel,
        onNewConversationButtonClicked = ConversationNavHostNewConversationAction(conversationViewModel,navController),
        onBrowseHelpCenterButtonClicked = onBrowseHelpCenterButtonClicked,
        onNavigateUp = ConversationNavHostNavigateUpAction(navController),
        onConversationOpened = ConversationNavHostConversationOpenedAction(conversationViewModel,navController),
        launchedProgrammatically = launchedProgrammatically,
    )
    // The key is a constant, so recomposition never restarts this effect. It runs each time this
    // destination enters composition, so leaving the inbox and returning to it reports the view
    // again.
    LaunchedEffect("", ConversationNavHostViewedSpaceEffect)
}
