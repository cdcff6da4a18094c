/*
 * Builds the inbox list rows and the inbox's empty and error screens. The rows are added to a
 * caller's lazy list, and each reports its bind through onbindItem. The error screen reuses the
 * home error content, retry included.
 */
package io.intercom.android.sdk.m5.inbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.inbox.EmptyState
import io.intercom.android.sdk.m5.components.ErrorState
import io.intercom.android.sdk.m5.home.screens.HomeErrorContent
import io.intercom.android.sdk.models.Conversation

/**
 * A row per conversation: who wrote last, and the conversation it belongs to.
 */
internal fun LazyListScope.inboxContentScreenItems(
    screenData: List<Conversation>,
    onConversationClicked: (Conversation) -> Unit,
    onbindItem: (Conversation) -> Unit,
) {
    // Rows are keyed by conversation id, which must be unique within screenData, because a lazy
    // list rejects duplicate keys.
    items(screenData, key = { it.id }) { conversation ->
        LaunchedEffect(conversation.id) { onbindItem(conversation) }
        // The whole padded row is clickable. The bind effect above runs each time the row enters
        // composition, for instance when it is scrolled back into view.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onConversationClicked(conversation) }
                .padding(16.dp),
        ) {
            // Falls back to the id when the author name is empty.
            Text(text = conversation.lastPart.author.name.ifEmpty { conversation.id }, style = MaterialTheme.typography.subtitle1)
            // An empty ticket title shows the id with a hash: id 42 gives #42.
            Text(text = conversation.ticket.title.ifEmpty { "#${conversation.id}" }, style = MaterialTheme.typography.body2)
        }
        // A divider follows every row, the last one included.
        Divider()
    }
}

@Composable
internal fun InboxEmptyScreen(emptyState: EmptyState, showActionButton: Boolean, onActionButtonClick: () -> Unit, modifier: Modifier) {
    // The content is centred both ways inside 32 dp of padding added to the caller's modifier.
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = emptyState.title, style = MaterialTheme.typography.h6)
        Text(text = emptyState.text, style = MaterialTheme.typography.body2)
        // The action label appears only as a button, and only when the caller allows it.
        if (showActionButton) {
            Button(onClick = onActionButtonClick, modifier = Modifier.padding(top = 16.dp)) {
                Text(text = emptyState.action.label)
            }
        }
    }
}

@Composable
internal fun InboxErrorScreen(inboxErrorScreenState: ErrorState, modifier: Modifier) {
    // Delegates to HomeErrorContent, so inbox errors look and retry the same way as the home's.
    HomeErrorContent(inboxErrorScreenState, modifier)
}
