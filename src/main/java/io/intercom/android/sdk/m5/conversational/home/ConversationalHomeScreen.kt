/*
 * Home screen of a conversational messenger, driven by a view model's state flow and its one-off
 * effects. Effects are collected for as long as the screen is composed and turned into navigation.
 * The state chooses between a spinner, an error, and a scrolling content column. The content shows
 * the team's avatars and subtitle, the recent conversations as tappable rows, a button to start a
 * conversation and a link to the help center.
 */
package io.intercom.android.sdk.m5.conversational.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.AvatarGroup
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.components.IntercomPrimaryButton
import io.intercom.android.sdk.m5.home.screens.HomeErrorContent
import io.intercom.android.sdk.m5.home.screens.HomeLoadingContent

/**
 * The home of a conversational messenger: the team, the recent conversations and a way to start one.
 */
@Composable
internal fun ConversationalHomeScreen(
    conversationalHomeViewModel: ConversationalHomeViewModel,
    navigateToNewConversation: () -> Unit,
    navigateToHelpCenter: () -> Unit,
    openConversation: (String) -> Unit,
) {
    // Keyed on the view model, so collection restarts only when the view model changes, and it
    // stops when the screen leaves composition.
    LaunchedEffect(conversationalHomeViewModel) {
        // The collector receives both navigation callbacks, the one for starting a new
        // conversation and the one for opening a conversation by id.
        conversationalHomeViewModel.effect.collect(ConversationalHomeEffectCollector(navigateToNewConversation, openConversation))
    }
    val state by conversationalHomeViewModel.stateFlow.collectAsState()
    when (val current = state) {
        ConversationalHomeState.Loading -> HomeLoadingContent()
        // The error offers no call to action, so this screen has no retry.
        ConversationalHomeState.Error -> HomeErrorContent(ErrorState.WithoutCTA())
        is ConversationalHomeState.Content -> Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            TopAppBar(title = { Text(current.topAppBarUiState.title) })
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                AvatarGroup(current.teamPresenceUiState.avatars)
                Text(current.teamPresenceUiState.subtitle, style = MaterialTheme.typography.body2)
                Text(current.recentConversationCardState.title, style = MaterialTheme.typography.subtitle1)
                // Created once per composition and shared by every conversation row's click
                // handler.
                val onConversation = ConversationNavigator(openConversation)
                // Each row shows the last author's name, or the conversation id when the name is
                // empty, and the whole row width is clickable.
                current.recentConversationCardState.conversations.forEach { conversation ->
                    Text(
                        text = conversation.lastPart.author.name.ifEmpty { conversation.id },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onConversation(conversation) }
                            .padding(vertical = 8.dp),
                    )
                }
                // The button wraps navigateToNewConversation in NewConversationNavigator rather
                // than calling it directly.
                IntercomPrimaryButton(
                    text = stringResource(R.string.intercom_send_us_a_message),
                    icon = R.drawable.intercom_send_message_icon,
                    onClick = NewConversationNavigator(navigateToNewConversation),
                )
                // The help center link calls its navigation callback directly.
                TextButton(onClick = navigateToHelpCenter) { Text(stringResource(R.string.intercom_browse_help_center)) }
            }
        }
    }
}
