/*
 * Renders the home screen's main column from a Content state. Each card, in list order, becomes
 * its own composable, chosen by its HomeCards subtype. The shared HomeCard composable gives the
 * titled, bordered frame. Clicks are not handled here but are passed up through the callback
 * parameters. Two small composables draw a centred spinner and an error message with an optional
 * retry.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.AvatarGroup
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.components.IntercomPrimaryButton
import io.intercom.android.sdk.m5.home.components.LegacyMessengerAppCard
import io.intercom.android.sdk.m5.home.components.SpacesCard
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewState
import io.intercom.android.sdk.models.Conversation
import kotlinx.coroutines.launch

/**
 * The home's cards, one after the other.
 */
@Composable
fun HomeContentScreen(
    modifier: Modifier,
    contentState: HomeViewState.Content,
    onMessagesClicked: () -> Unit,
    onHelpClicked: () -> Unit,
    onTicketsClicked: () -> Unit,
    onNewConversationClicked: () -> Unit,
    onConversationClicked: (Conversation) -> Unit,
) {
    // Cards are 12 dp apart and inset 16 dp on each side; the caller's modifier is applied first,
    // so any size or padding it carries sits outside this inset.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A recent-conversations card with no conversations composes nothing, not even its title.
        // The index is used only by the search-browse branch, as the key of its tracking effect.
        contentState.homeCards.forEachIndexed { index, card ->
            when (card) {
                is HomeCards.HomeSpacesData ->
                    SpacesCard(card, SpaceItemClickHandler(onMessagesClicked, onHelpClicked, onTicketsClicked))
                is HomeCards.HomeMessengerAppData -> LegacyMessengerAppCard(card.url)
                is HomeCards.HomeRecentConversationData -> if (card.conversations.isNotEmpty()) HomeCard(card.cardTitle) {
                    // Each conversation is rebuilt with build() on every recomposition. Its row
                    // shows the last part's author name, or the conversation id when that name is
                    // empty, and the whole full-width row is the click target.
                    card.conversations.map { it.build() }.forEach { conversation ->
                        Text(
                            text = conversation.lastPart.author.name.ifEmpty { conversation.id },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onConversationClicked(conversation) }
                                .padding(vertical = 8.dp),
                        )
                    }
                }
                is HomeCards.HomeNewConversationData -> HomeCard(stringResource(R.string.intercom_send_us_a_message)) {
                    // Admin avatars come first and the bot's avatar, if any, comes last: two
                    // admins plus a bot give three avatars, and two admins with no bot give two.
                    val avatars = contentState.admins.map { it.avatar } + listOfNotNull(contentState.bot?.avatar)
                    // The avatar group needs both teammate access and at least one avatar; the
                    // button below is shown either way.
                    if (contentState.hasTeammatesAccess && avatars.isNotEmpty()) AvatarGroup(avatars)
                    // The button reuses the card title's string, and its click goes straight to
                    // onNewConversationClicked.
                    IntercomPrimaryButton(
                        text = stringResource(R.string.intercom_send_us_a_message),
                        icon = R.drawable.intercom_send_message_icon,
                        onClick = onNewConversationClicked,
                    )
                }
                is HomeCards.HomeSearchBrowseData -> {
                    // Keyed on the index, so tracking runs once when the card first composes at
                    // that position, and again only if the card moves to another index, not on
                    // every recomposition.
                    LaunchedEffect(index) { trackViewedSearchBrowseCard(index) }
                    // The card has no body, only its title, and the clickable modifier makes the
                    // whole card open help.
                    HomeCard(card.title, Modifier.clickable(onClick = onHelpClicked)) {}
                }
            }
        }
    }
}

/**
 * Shared frame for the titled cards: the caller's modifier comes before fillMaxWidth, so a
 * clickable passed in covers the full card.
 */
@Composable
private fun HomeCard(title: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Elevation is 2 dp, with a 0.5 dp border in the theme's onSurface color at 8% alpha.
    Card(
        modifier = modifier.fillMaxWidth(),
        elevation = 2.dp,
        border = BorderStroke(0.5.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.08f)),
    ) {
        // The title and the content are 8 dp apart, inside 16 dp of padding on every side.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = title, style = MaterialTheme.typography.subtitle1)
            content()
        }
    }
}

@Composable
internal fun HomeLoadingContent() {
    // The spinner sits centred in a full-width box padded by 32 dp, so it takes a band of fixed
    // height rather than the whole screen.
    Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * The error's message, with a retry button where the error offers one.
 */
@Composable
internal fun HomeErrorContent(state: ErrorState, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // state.message is a string resource id, resolved here.
        Text(text = stringResource(state.message), style = MaterialTheme.typography.body1)
        if (state is ErrorState.WithCTA) {
            // The scope is remembered only in the WithCTA branch and is tied to this composition,
            // so a retry still running is cancelled when this content leaves composition.
            val scope = rememberCoroutineScope()
            Button(onClick = { scope.launch { state.onClick() } }) {
                Text(text = stringResource(R.string.intercom_retry))
            }
        }
    }
}
