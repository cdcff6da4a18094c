package io.intercom.android.sdk.m5.navigation

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.inbox.IntercomInboxViewModel
import io.intercom.android.sdk.m5.conversation.ConversationState
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.home.screens.HomeLoadingContent

private const val ANIMATION_SPEED = 300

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
        val conversationViewModel = viewModel(rootActivity) { ConversationViewModel(injector.messengerApi, injector.store) }
        val conversationId = entry.arguments?.getString("conversationId")
        val openInbox = entry.arguments?.getBoolean("openInbox") == true
        LaunchedEffect(conversationId) { conversationViewModel.onConversationChanged(conversationId) }
        val navController = rememberNavController()
        NavHost(navController = navController, startDestination = ConversationDestinations.Chat.name) {
            composable(ConversationDestinations.Chat.name) {
                ChatContent(conversationViewModel) { navController.navigate(ConversationDestinations.Inbox.name) }
            }
            composable(
                ConversationDestinations.Inbox.name,
                enterTransition = ConversationNavHostEnterTransition(ANIMATION_SPEED),
                exitTransition = ConversationNavHostExitTransition(ANIMATION_SPEED),
                popExitTransition = ConversationNavHostFullHeightExitTransition(ANIMATION_SPEED),
            ) { inboxEntry ->
                val inboxViewModel = viewModel(rootActivity) { IntercomInboxViewModel(injector.messengerApi, injector.dataLayer) }
                ConversationNavHostContent(inboxViewModel, onBrowseHelpCenter, openInbox, conversationViewModel, navController, this, inboxEntry)
            }
        }
        LaunchedEffect(openInbox) { if (openInbox) navController.navigate(ConversationDestinations.Inbox.name) }
    }
}

/**
 * The Chat destination: the conversation's parts, or the start of a new one.
 */
@Composable
private fun ChatContent(conversationViewModel: ConversationViewModel, openInbox: () -> Unit) {
    val state by conversationViewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = openInbox) { Text(stringResource(R.string.intercom_messages_space_title)) }
        when (val current = state) {
            ConversationState.New -> Text(stringResource(R.string.intercom_send_us_a_message), style = MaterialTheme.typography.h6)
            ConversationState.Loading -> HomeLoadingContent()
            ConversationState.Error -> Text(stringResource(R.string.intercom_something_went_wrong_try_again))
            is ConversationState.Content -> current.conversation.parts.forEach { part ->
                Text(part.author.name, modifier = Modifier.padding(vertical = 4.dp))
            }
        }
    }
}
