/*
 * Draws a conversation screen from the view model's state: a header row with the inbox button and
 * a menu, an optional search bar, and a body chosen by the state. Rows are built from the loaded
 * conversation and shared by the search session, the match count, the highlights and the list.
 * Choosing media replaces the whole column with the gallery. In content, effects track whether the
 * list should keep following new rows, scroll to the end as rows are added, and jump to the active
 * search hit. ContentRowView maps each row kind to a composable, and PartBubble draws a part on a
 * coloured card.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.NewConversationCard
import io.intercom.android.sdk.m5.conversation.ConversationState
import io.intercom.android.sdk.m5.conversation.ConversationViewModel
import io.intercom.android.sdk.m5.conversation.search.ConversationSearchSession
import io.intercom.android.sdk.m5.conversation.search.LocalPartSearchHighlight
import io.intercom.android.sdk.m5.conversation.search.searchMatches
import io.intercom.android.sdk.m5.conversation.search.searchablePart
import io.intercom.android.sdk.m5.conversation.media.ui.MediaGalleryScreen
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.HeaderMenuItem
import io.intercom.android.sdk.m5.conversation.states.conversationRows
import io.intercom.android.sdk.m5.conversation.ui.components.followWhileAtBottom
import io.intercom.android.sdk.m5.conversation.ui.components.followWhileDragging
import io.intercom.android.sdk.m5.conversation.ui.components.isLastAnchorRowVisible
import io.intercom.android.sdk.m5.conversation.ui.components.listAtBottomUpdate
import io.intercom.android.sdk.m5.conversation.ui.components.row.SpecialNotice
import io.intercom.android.sdk.m5.conversation.ui.components.row.StreamingMessageContent
import io.intercom.android.sdk.m5.home.screens.HomeLoadingContent
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * The Chat destination: the conversation's rows (parts with their blocks, Fin's streaming answer, its notice),
 * a search over them, and the way to the inbox; a new conversation shows how to start one.
 */
@Composable
internal fun ConversationScreen(conversationViewModel: ConversationViewModel, openInbox: () -> Unit) {
    val state by conversationViewModel.state.collectAsState()
    IntercomTheme {
        Column(modifier = Modifier.fillMaxSize().background(IntercomTheme.colors.background)) {
            val content = state as? ConversationState.Content
            // Rebuilt only when the content value changes. Any other state gives an empty list, so
            // search finds nothing and no rows are drawn.
            val rows = remember(content) { content?.let { conversationRows(it.conversation) }.orEmpty() }
            // A new session is made only when the conversation id changes, including to or from
            // null. It is given the id and the rows as lambdas rather than as values.
            val search = remember(content?.conversation?.id) {
                ConversationSearchSession(Injector.get().metricTracker, { content?.conversation?.id }, { rows })
            }
            // Null while no search is open, which shows the menu and hides the search bar.
            val searchState by search.state.collectAsState()
            // Reset to false whenever the conversation id changes, so a newly shown conversation
            // opens on its rows and not on the gallery.
            var showMedia by remember(content?.conversation?.id) { mutableStateOf(false) }
            // The gallery takes over the column, and return@Column skips the header, search and
            // body for this composition. Closing it sets showMedia back to false, which brings
            // them back.
            if (showMedia && content != null) {
                MediaGalleryScreen(content.conversation.id) { showMedia = false }
                return@Column
            }
            // Rebuilt on each composition. The search entry opens the session, and the media entry
            // switches to the gallery.
            val menu = listOf(
                HeaderMenuItem(stringResource(R.string.intercom_search), search::open),
                HeaderMenuItem(stringResource(R.string.intercom_media)) { showMedia = true },
            )
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                TextButton(onClick = openInbox) { Text(stringResource(R.string.intercom_messages_space_title)) }
                Spacer(Modifier.weight(1f))
                // The menu appears only when content is loaded and no search is open; while
                // searching, the search bar below stands in for it.
                if (content != null && searchState == null) {
                    menu.forEach { item -> TextButton(onClick = item.onClick) { Text(item.label) } }
                }
            }
            val current = searchState
            // resolve is given the matches of the current query among the rows. A null result
            // keeps the search bar hidden even though a session is open.
            val searchUi = current?.resolve(rows.searchMatches(current.query))
            if (current != null && searchUi != null) {
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    TextField(value = current.query, onValueChange = search::onQueryChanged, modifier = Modifier.weight(1f), singleLine = true)
                    // Shows the active match against the total number of matches, for example
                    // "2/5".
                    Text("${searchUi.position}/${searchUi.total}", modifier = Modifier.padding(horizontal = 4.dp))
                    TextButton(onClick = search::previous) { Text("▲") }
                    TextButton(onClick = search::next) { Text("▼") }
                    TextButton(onClick = search::close) { Text(stringResource(R.string.intercom_close)) }
                }
            }
            // The state is matched again here to get smart-cast branches; content above is the
            // same value, cast.
            when (val shown = state) {
                ConversationState.New -> Text(
                    stringResource(R.string.intercom_send_us_a_message),
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.h6,
                )
                ConversationState.Loading -> HomeLoadingContent()
                ConversationState.Error -> Text(stringResource(R.string.intercom_something_went_wrong_try_again), Modifier.padding(16.dp))
                is ConversationState.Content -> {
                    // The list state lives only while the content branch is composed, so coming
                    // back from another state starts the list at the top.
                    val listState = rememberLazyListState()
                    // Follows new rows while the end of the list is in view, until the user drags it.
                    val atBottom = remember { mutableStateOf(false) }
                    // Set by followWhileAtBottom and cleared by followWhileDragging; it alone
                    // decides the scroll to the end below.
                    val following = remember { mutableStateOf(false) }
                    LaunchedEffect(listState) {
                        // Watches the visible items through snapshotFlow and writes each result of
                        // isLastAnchorRowVisible into atBottom. Like the two effects below, it
                        // restarts only when listState changes.
                        isLastAnchorRowVisible(snapshotFlow { listState.layoutInfo.visibleItemsInfo }).collect { listAtBottomUpdate(atBottom, it) }
                    }
                    LaunchedEffect(listState) { followWhileAtBottom({ atBottom.value }, following) }
                    LaunchedEffect(listState) { followWhileDragging(listState, following) }
                    // Runs whenever the row count changes. For example, rows growing from 10 to 11
                    // while following scrolls, animated, to index 10.
                    LaunchedEffect(rows.size) { if (following.value) listState.animateScrollToItem(rows.lastIndex) }
                    // Keyed on navigationCount as well as the part id, so moving to a match in the
                    // same part still scrolls again.
                    LaunchedEffect(searchUi?.activePartId, searchUi?.navigationCount) {
                        // Finds the first row whose searchable part id equals the active one. A
                        // result of -1 means no row matched, and the list is not scrolled; a match
                        // scrolls there at once, without animation.
                        val index = rows.indexOfFirst { it.searchablePart()?.id == searchUi?.activePartId }
                        if (index >= 0) listState.scrollToItem(index)
                    }
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Rows are keyed by row.key so they keep their state as rows are added.
                        // Each row receives the highlights for its own part, or null when it has
                        // no searchable part or the search is unresolved.
                        items(rows, key = { it.key }) { row ->
                            CompositionLocalProvider(LocalPartSearchHighlight provides row.searchablePart()?.let { searchUi?.highlights?.get(it.id) }) {
                                ContentRowView(row, conversationViewModel)
                            }
                        }
                    }
                    if (!shown.conversation.open) {
                        // Shown under the list only when the conversation is not open. Tapping it
                        // passes null to onConversationChanged.
                        NewConversationCard(onNewConversationClick = { conversationViewModel.onConversationChanged(null) })
                    }
                }
            }
        }
    }
}

/**
 * Maps each row kind to its view. The four part rows all use PartBubble and differ only in
 * background colour.
 */
@Composable
private fun ContentRowView(row: ContentRow, conversationViewModel: ConversationViewModel) {
    val padding = Modifier.padding(horizontal = 16.dp)
    when (row) {
        is ContentRow.DayDividerRow -> Text(row.day, modifier = padding, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
        is ContentRow.BubbleMessageRow -> PartBubble(row.partWrapper.part, IntercomTheme.colors.bubbleBackground)
        is ContentRow.FinAnswerRow -> PartBubble(row.part, IntercomTheme.colors.container.neutral)
        is ContentRow.NoteCardRow -> PartBubble(row.part, IntercomTheme.colors.container.emphasis)
        is ContentRow.PostCardRow -> PartBubble(row.part, IntercomTheme.colors.container.blue)
        is ContentRow.FooterNoticeRow -> SpecialNotice(row.text, padding)
        // The streaming row draws the view model's finStreaming state rather than data carried in
        // the row.
        ContentRow.FinStreamingRow -> StreamingMessageContent(conversationViewModel.finStreaming.state, padding)
        // Draws only an 8dp spacer.
        ContentRow.LastAnchorRow -> Spacer(Modifier.height(8.dp))
    }
}

@Composable
private fun PartBubble(part: Part, color: androidx.compose.ui.graphics.Color) {
    // The outer padding comes before the background, so the 16dp margin stays outside the rounded
    // fill, while the 12dp padding after it insets the content inside the fill.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(color, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The author's name is drawn muted above the part's blocks.
        Text(part.author.name, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
        // Each block is drawn with BlockRenderData built from that block alone.
        part.blocks.forEach { BlockView(blockRenderData = BlockRenderData(it)) }
    }
}
