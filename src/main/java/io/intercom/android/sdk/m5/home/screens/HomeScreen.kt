/*
 * Builds the home screen from three state flows of HomeViewModel: the view state picks which of
 * the error, loading or content sections is shown, the badge state controls the bottom badge, and
 * the header state drives the header, the status bar content color and the close button overlay. A
 * header backdrop sits behind a scrolling column. Above the column the badge and an optional close
 * button are drawn. The header height measured by the header content is written to headerHeightPx.
 * The error content and the close button's fade threshold read that same value. One-off effects
 * from the view model are collected once and can call navigateToMessages.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadge
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeState
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewModel
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewState
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.utilities.ApplyStatusBarContentColor
import io.intercom.android.sdk.utilities.isDarkColor
import io.intercom.android.sdk.utilities.toComposeColor

/**
 * Length in milliseconds of the header and content fades. The content fade-in also waits this long
 * before it starts, so it finishes 1200 ms after the content state arrives.
 */
private const val ANIMATION_DURATION = 600

/**
 * Renders the home screen and forwards each callback to the section that uses it. onCloseClick
 * goes to both the header top content and the overlaid close button.
 */
@Composable
internal fun HomeScreen(
    homeViewModel: HomeViewModel,
    onMessagesClicked: () -> Unit,
    onHelpClicked: () -> Unit,
    onTicketsClicked: () -> Unit,
    navigateToMessages: () -> Unit,
    onNewConversationClicked: () -> Unit,
    onConversationClicked: (Conversation) -> Unit,
    onCloseClick: () -> Unit,
) {
    val state by homeViewModel.state.collectAsState()
    val badgeState by homeViewModel.intercomBadgeState.collectAsState()
    // Keeps the State object as well as its delegated value, because the header lambdas take the
    // holder and read the current header state when they run.
    val headerStateHolder = homeViewModel.headerState.collectAsState()
    val headerState by headerStateHolder
    val density = LocalDensity.current
    // Converts the system bars' top inset from pixels to dp, so the header content and the close
    // button are placed below the status bar.
    val topPadding = with(density) {
        WindowInsets.systemBars.getTop(this).toDp()
    }
    val scrollState = rememberScrollState()

    // Stays 0 until the header content reports a height. While it is 0, the close button
    // background shows as soon as the scroll position is above 0.
    val headerHeightPx = remember { mutableStateOf(0f) }
    // Holds the height the error content reports. It starts at 0 and is passed only to the error
    // section.
    val errorHeightPx = remember { mutableStateOf(0f) }

    // The key never changes, so collection starts once when the screen enters composition. It is
    // cancelled when the screen leaves and is not restarted by recomposition.
    LaunchedEffect(null) {
        homeViewModel.effect.collect(HomeScreenEffectCollector(navigateToMessages))
    }
    // Status bar icons follow the header: they are dark over a light header color and light over a
    // dark one.
    ApplyStatusBarContentColor(isDarkContentEnabled(headerState))

    // Children stack in order, so the backdrop is drawn first, then the scrolling column, badge
    // and close button on top. The constraints scope is handed to the error content for sizing.
    BoxWithConstraints {
        AnimatedVisibility(
            visible = headerState is HeaderState.HeaderContent,
            enter = fadeIn(tween(ANIMATION_DURATION)),
            exit = fadeOut(tween(ANIMATION_DURATION)),
        ) {
            // Sized by the header height that the header content measures. The error content and
            // the close button threshold read that value too.
            HomeHeaderBackdropContent(headerStateHolder, homeViewModel, headerHeightPx).invoke(this)
        }
        // The header top content scrolls inside this column, so scrollState.value tells how far
        // the header has moved up.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            AnimatedVisibility(
                visible = headerState is HeaderState.HeaderContent,
                enter = fadeIn(tween(ANIMATION_DURATION)),
                exit = fadeOut(tween(ANIMATION_DURATION)),
            ) {
                HomeHeaderTopContent(
                    scrollState = scrollState,
                    headerHeightPx = headerHeightPx,
                    headerState = headerStateHolder,
                    topPadding = topPadding,
                    onCloseClick = onCloseClick,
                ).invoke(this)
            }
            // Reads the state once into a local value, so every visibility check below tests the
            // same value in this pass.
            val homeState = state
            AnimatedVisibility(visible = homeState is HomeViewState.Error) {
                HomeScreenErrorContentLambda(
                    homeState = homeState,
                    errorHeightPx = errorHeightPx,
                    boxWithConstraintsScope = this@BoxWithConstraints,
                    headerHeightPx = headerHeightPx,
                    topPadding = topPadding.value,
                ).invoke(this)
            }
            // Loading disappears at once with no exit animation. Content then waits
            // ANIMATION_DURATION before fading in, leaving a blank gap of up to 600 ms.
            AnimatedVisibility(
                visible = (homeState is HomeViewState.Loading),
                exit = ExitTransition.None
            ) {
                HomeLoadingContent()
            }
            AnimatedVisibility(
                visible = (homeState is HomeViewState.Content),
                enter = fadeIn(tween(ANIMATION_DURATION, delayMillis = ANIMATION_DURATION)),
                exit = fadeOut(tween(ANIMATION_DURATION)),
            ) {
                HomeScreenContentLambda(
                    homeState = homeState,
                    headerState = headerStateHolder,
                    onMessagesClicked = onMessagesClicked,
                    onHelpClicked = onHelpClicked,
                    onTicketsClicked = onTicketsClicked,
                    onNewConversationClicked = onNewConversationClicked,
                    onConversationClicked = onConversationClicked
                ).invoke(this)
            }
            // Adds 100 dp of empty scroll space after the last section.
            Spacer(modifier = Modifier.height(100.dp))
        }
        val context = LocalContext.current
        val badgeStateValue = badgeState
        // The badge is drawn only in the Shown state. The local copy lets the smart cast hand the
        // Shown value to the click lambda.
        if (badgeStateValue is IntercomBadgeState.Shown) {
            IntercomBadge(
                HomeScreenBadgeClickLambda(badgeStateValue, context),
                Modifier
                    .padding(bottom = 24.dp)
                    .align(Alignment.BottomCenter)

            )
        }
        (headerState as? HeaderState.HeaderContent.Expanded)?.let { state ->
            Box(
                modifier = Modifier
                    .offset(y = topPadding + 14.dp, x = (-16).dp)
                    .align(Alignment.TopEnd)
                    .clip(MaterialTheme.shapes.small)
                    .size(30.dp)
                    .clickable(onClick = HomeScreenCloseClickLambda(onCloseClick)),
                contentAlignment = Alignment.TopStart
            ) {
                // Button background fades in once the header has mostly scrolled away
                AnimatedVisibility(
                    visible = scrollState.value > headerHeightPx.value * 0.6,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The background shows once the scroll passes 60% of the measured header
                    // height. For example, a 500 px header shows it after 300 px of scroll and
                    // hides it again below that.
                    HomeScreenCloseButtonBoxLambda(this@Box, state.closeButtonColor).invoke(this)
                }
                // The icon is drawn after the background, so it stays visible on top. Its tint
                // comes from the same close button colors as the background.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.intercom_close),
                    modifier = Modifier.align(Alignment.Center),
                    tint = state.closeButtonColor.foregroundColor.toComposeColor(),
                )
            }
        }
    }
}

/**
 * Decides whether status bar content should be dark. Expanded headers test the intro color and
 * reduced headers test their foreground color. With no header the content is always dark.
 */
private fun isDarkContentEnabled(headerState: HeaderState) = when (headerState) {
    is HeaderState.HeaderContent.Expanded -> headerState.intro.color.toComposeColor().isDarkColor()
    is HeaderState.HeaderContent.Reduced -> headerState.foregroundColor.toComposeColor()
        .isDarkColor()

    is HeaderState.NoHeader -> true
}
