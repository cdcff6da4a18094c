/*
 * Renders the inbox as a Compose screen driven by IntercomInboxViewModel: uiState picks what the
 * list shows, and the effect flow delivers one-shot navigation and scroll requests. The inbox is
 * fetched again each time the lifecycle owner reaches ON_RESUME, so coming back to the screen
 * reloads it. Back, send-message and help-center actions go straight to the caller's callbacks.
 * Conversation taps go to the view model first, and reach onConversationClicked only when the view
 * model emits a navigation effect.
 */
package io.intercom.android.sdk.m5.inbox

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import io.intercom.android.sdk.R
import io.intercom.android.sdk.inbox.InboxScreenEffects
import io.intercom.android.sdk.inbox.InboxScreenState
import io.intercom.android.sdk.inbox.IntercomInboxViewModel
import io.intercom.android.sdk.m5.components.TopActionBar

import io.intercom.android.sdk.models.ActionType

@Composable
fun InboxScreen(
    viewModel: IntercomInboxViewModel,
    onSendMessageButtonClick: () -> Unit,
    onBrowseHelpCenterButtonClick: () -> Unit,
    onBackButtonClick: () -> Unit,
    onConversationClicked: (InboxScreenEffects.NavigateToConversation) -> Unit,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
) {

    // The list state is created here so the effect collector below can scroll the same list that
    // the LazyColumn draws.
    val lazyListState = rememberLazyListState()
    // Keyed on lifecycleOwner: if the owner changes, onDispose removes the old observer and a new
    // one is added to the new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // When the owner is already resumed, adding the observer replays ON_RESUME, so
                // this also makes the first fetch when the screen appears.
                viewModel.fetchInboxData()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Once the composable leaves, the lifecycle no longer triggers fetches or holds a
            // reference to viewModel.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The constant key starts collection once, when the screen enters composition, and cancels it
    // only when the screen leaves, not on recomposition.
    LaunchedEffect(null) {
        viewModel.effect.collect { screenEffects ->
            when (screenEffects) {
                is InboxScreenEffects.NavigateToConversation -> {
                    // Reached only after viewModel.onConversationClick has run for a tapped item.
                    onConversationClicked(screenEffects)
                }
                is InboxScreenEffects.ScrollToTop -> {
                    if (lazyListState.firstVisibleItemIndex == 0) {
                        lazyListState.animateScrollToItem(0)
                    }
                }
            }
        }
    }

    // Initial is shown until the flow emits and falls into the same loading branch as Loading.
    val state by viewModel.uiState.collectAsState(InboxScreenState.Initial)
    Scaffold(
        topBar = {
            TopActionBar(
                title = stringResource(R.string.intercom_messages_space_title),
                onBackClick = onBackButtonClick
            )
        },
        floatingActionButton = {
            if (state is InboxScreenState.Content && (state as InboxScreenState.Content).showSendMessageFab) {
                // Shown only for Content with showSendMessageFab true; Initial, Loading, Empty and
                // Error never show the button.
                FloatingActionButton(
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = MaterialTheme.colors.onPrimary,
                    onClick = onSendMessageButtonClick,
                    modifier = Modifier.padding(bottom = 38.dp),
                    content = {
                        Icon(
                            Icons.Filled.Edit,
                            contentDescription = null,
                        )
                    }
                )
            }
        },
    ) { paddingValues ->
        paddingValues.calculateBottomPadding()
        LazyColumn(
            state = lazyListState,
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The local copy of the delegated state lets the branches smart-cast it. In Content,
            // every item bind calls fetchMoreInboxDataIfAvailable, so more pages load as the user
            // scrolls.
            when (val screenState = state) {
                InboxScreenState.Initial, InboxScreenState.Loading -> {
                    item {
                        Text("Loading....")
                    }
                }

                is InboxScreenState.Content ->
                    inboxContentScreenItems(
                        screenData = screenState.inboxConversations,
                        onConversationClicked = {
                            viewModel.onConversationClick(it)
                        },
                        onbindItem = {
                            viewModel.fetchMoreInboxDataIfAvailable(
                                it
                            )
                        }
                    )

                is InboxScreenState.Empty -> item {
                    InboxEmptyScreen(
                        screenState.emptyState,
                        screenState.showActionButton,
                        when (screenState.emptyState.action.type) {
                            // The when is used as a value, so it must list every ActionType. For
                            // example, an empty state whose action is HELP sends its button to
                            // onBrowseHelpCenterButtonClick.
                            ActionType.MESSAGE -> onSendMessageButtonClick
                            ActionType.HELP -> onBrowseHelpCenterButtonClick
                        },
                        Modifier.fillParentMaxHeight()
                    )
                }

                is InboxScreenState.Error -> item {
                    // Like the empty state, this single item takes the viewport's full height
                    // instead of wrapping its content.
                    InboxErrorScreen(
                        inboxErrorScreenState = screenState.errorState,
                        modifier = Modifier.fillParentMaxHeight()
                    )
                }
            }
        }
    }
}
