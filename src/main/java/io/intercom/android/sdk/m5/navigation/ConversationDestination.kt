/*
 * Registers the conversation destination in the outer navigation graph and nests its own NavHost
 * with a Chat screen and an Inbox screen. Route arguments choose which conversation the
 * activity-scoped ConversationViewModel loads and whether the Inbox is pushed at once.
 * openConversation builds that route from an id.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.activity.ComponentActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.inbox.IntercomInboxViewModel
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.conversation.ui.ConversationScreen

/**
 * Shared duration for all three Inbox transitions.
 */
private const val ANIMATION_SPEED = 300

/**
 * Only conversationId is set, so openInbox takes its default of false: id abc gives
 * CONVERSATION?conversationId=abc.
 */
internal fun NavHostController.openConversation(conversationId: String) = navigate("CONVERSATION?conversationId=$conversationId")

/**
 * The conversation host: Chat shows the conversation that the shared ConversationViewModel holds, Inbox lists
 * them all. openInbox opens the Inbox over the Chat.
 */
internal fun NavGraphBuilder.conversation(rootActivity: ComponentActivity, onBrowseHelpCenter: () -> Unit) {
    composable(
        route = "CONVERSATION?conversationId={conversationId}&openInbox={openInbox}",
        arguments = listOf(
            navArgument("conversationId") { type = NavType.StringType; nullable = true },
            navArgument("openInbox") { type = NavType.BoolType; defaultValue = false },
        ),
    ) { entry ->
        val injector = Injector.get()
        // Scoped to rootActivity, so every entry and every recomposition gets the same instance;
        // the factory runs only when none exists yet.
        val conversationViewModel = viewModel(rootActivity) {
            ConversationViewModel(injector.messengerApi, injector.store, injector.dataLayer, injector.nexusWrapper.messages, injector.gson)
        }
        // The argument is nullable, so a route without an id gives null here, and null is passed
        // on.
        val conversationId = entry.arguments?.getString("conversationId")
        // A missing argument bundle counts as false.
        val openInbox = entry.arguments?.getBoolean("openInbox") == true
        // Re-runs only when the id changes, telling the shared ViewModel which conversation to
        // show.
        LaunchedEffect(conversationId) { conversationViewModel.onConversationChanged(conversationId) }
        // An inner controller with its own back stack; the outer graph sees only this one
        // destination.
        val navController = rememberNavController()
        NavHost(navController = navController, startDestination = ConversationDestinations.Chat.name) {
            composable(ConversationDestinations.Chat.name) {
                // The screen's trailing lambda pushes the Inbox over the Chat.
                ConversationScreen(conversationViewModel) { navController.navigate(ConversationDestinations.Inbox.name) }
            }
            // Popping the Inbox uses the full-height exit, while the plain exit plays when another
            // screen is pushed over it.
            composable(
                ConversationDestinations.Inbox.name,
                enterTransition = ConversationNavHostEnterTransition(ANIMATION_SPEED),
                exitTransition = ConversationNavHostExitTransition(ANIMATION_SPEED),
                popExitTransition = ConversationNavHostFullHeightExitTransition(ANIMATION_SPEED),
            ) { inboxEntry ->
                val inboxViewModel = viewModel(rootActivity) { IntercomInboxViewModel(injector.messengerApi, injector.dataLayer) }
                // The inbox ViewModel is activity-scoped too, and it is handed on with the
                // conversation ViewModel, the inner controller, this scope and the entry.
                ConversationNavHostContent(inboxViewModel, onBrowseHelpCenter, openInbox, conversationViewModel, navController, this, inboxEntry)
            }
        }
        // Runs when this entry first composes and again only if openInbox changes, not on each
        // recomposition.
        LaunchedEffect(openInbox) { if (openInbox) navController.navigate(ConversationDestinations.Inbox.name) }
    }
}
