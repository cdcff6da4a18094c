/*
 * Draws the home screen header for a HeaderState: an expanded block, a compact bar with a close
 * button, or nothing at all. In the expanded block, an optional logo and an avatar group sit in a
 * row above the greeting and intro texts. Both texts read one remembered text style and one
 * remembered wrap flag, so if either text wraps, both switch to the smaller style. The flag is
 * only ever OR-ed with new reports, so once it turns on it stays on. The compact bar shows the
 * greeting and a close icon that calls onCloseClick, and two previews render sample states inside
 * IntercomTheme.
 */
package io.intercom.android.sdk.m5.home.topbars

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.m5.components.AvatarGroup
import io.intercom.android.sdk.m5.home.components.WrapReportingText
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.coil.getImageLoader
import io.intercom.android.sdk.utilities.toComposeColor

/**
 * topPadding is added on top of each layout's own spacing, so the caller decides how far below the
 * top edge the content starts.
 */
@Composable
internal fun HomeHeader(
    modifier: Modifier = Modifier,
    state: HeaderState,
    topPadding: Dp,
    onCloseClick: () -> Unit,
) {
    // Uses a smaller font size once either the greeting or the intro has wrapped.
    fun updateTextStyle(
        hasEitherTextWrapped: MutableState<Boolean>,
        textStyle: MutableState<TextStyle>,
        h4TextStyle: TextStyle,
    ) {
        // The smaller style is a copy of the bold h4 style that keeps the W700 weight and only
        // lowers the size to 24sp, so the two texts still look alike after shrinking.
        if (hasEitherTextWrapped.value) {
            textStyle.value = h4TextStyle.copy(fontSize = 24.sp)
        } else {
            textStyle.value = h4TextStyle
        }
    }

    // NoHeader emits no layout at all, so the header takes up no space in that case.
    when (state) {
        is HeaderState.HeaderContent.Expanded -> {
            val h4TextStyle = MaterialTheme.typography.h4.copy(fontWeight = FontWeight.W700)
            // Both values are remembered without keys, so they last across recompositions only
            // while this branch stays composed. Switching away from Expanded and back starts again
            // from full h4 size with the flag false.
            val textStyle: MutableState<TextStyle> = remember { mutableStateOf(h4TextStyle) }
            val hasEitherTextWrapped: MutableState<Boolean> = remember { mutableStateOf(false) }

            // The top padding adds a fixed 10dp to the caller's inset, so a topPadding of 24dp
            // gives 34dp above the logo row.
            Column(
                modifier = modifier
                    .padding(top = 10.dp + topPadding, bottom = 16.dp)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The logo takes weight 1f, which pushes the avatars to the end of the row.
                    // The image is 32dp tall, scaled to fill that height and aligned to the start,
                    // with no content description.
                    if (state.showLogo) {
                        Image(
                            rememberAsyncImagePainter(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(state.logoUrl)
                                    .crossfade(true)
                                    .build(),
                                imageLoader = getImageLoader(LocalContext.current),
                            ),
                            null,
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 16.dp)
                                .height(32.dp),
                            alignment = Alignment.CenterStart,
                            contentScale = ContentScale.FillHeight,
                        )
                    }

                    if (state.showAvatars) {
                        AvatarGroup(
                            avatars = state.adminsAvatars,
                        )
                    }
                    // Without a logo, this spacer takes the spare width instead, so the avatars
                    // stay at the start of the row.
                    if (!state.showLogo) {
                        Spacer(Modifier.weight(1f))
                    }

                    // This spacer keeps 24dp clear at the end of the row whether or not a logo is
                    // shown.
                    Spacer(Modifier.size(24.dp))
                }
                Spacer(Modifier.height(48.dp))
                // A blank greeting is skipped entirely, so it never reports wrapping and cannot
                // shrink the intro.
                if (state.greeting.text.isNotBlank()) {
                    // The report is OR-ed into the shared flag, so a later false report cannot
                    // undo an earlier true one. For example, if the greeting reports true and the
                    // intro reports false, the flag stays true and both texts render at 24sp.
                    WrapReportingText(
                        text = state.greeting.text,
                        color = state.greeting.color.toComposeColor(state.greeting.opacity),
                        textStyle = textStyle.value,
                        onReport = {
                            hasEitherTextWrapped.value = hasEitherTextWrapped.value or it
                            updateTextStyle(hasEitherTextWrapped, textStyle, h4TextStyle)
                        },
                    )
                }
                if (state.intro.text.isNotBlank()) {
                    WrapReportingText(
                        text = state.intro.text,
                        color = state.intro.color.toComposeColor(state.intro.opacity),
                        textStyle = textStyle.value,
                        onReport = {
                            hasEitherTextWrapped.value = hasEitherTextWrapped.value or it
                            updateTextStyle(hasEitherTextWrapped, textStyle, h4TextStyle)
                        },
                    )
                }
            }
        }

        is HeaderState.HeaderContent.Reduced -> {
            // The background is applied before the padding, so the bar's color also fills the
            // topPadding area. Height is set after the padding, so the row is 56dp plus topPadding
            // in total; with 24dp that makes it 80dp.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .background(state.backgroundColor.toComposeColor())
                    .padding(top = topPadding)
                    .padding(horizontal = 16.dp)
                    .height(56.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The greeting takes the free width with 8dp of end padding, which keeps the close
                // icon pinned to the end of the bar.
                Text(
                    text = state.greeting,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    color = state.foregroundColor.toComposeColor(),
                    style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.SemiBold),
                )

                // The click target is this Box, which is only as large as the icon it wraps.
                Box(
                    modifier = Modifier
                        .clickable { onCloseClick() },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The icon uses the same foreground color as the greeting, and its description
                    // comes from a string resource so screen readers announce it.
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.intercom_close),
                        modifier = Modifier.align(Alignment.Center),
                        tint = state.foregroundColor.toComposeColor(),
                    )
                }
            }
        }

        is HeaderState.NoHeader -> {}
    }
}

/**
 * Renders the expanded layout with a sample greeting, intro and two avatars under the shared
 * Intercom preview configurations.
 */
@IntercomPreviews
@Composable
private fun HomeTopBarPreview() {
    IntercomTheme {
        HomeHeader(
            state = HeaderState.HeaderContent.Expanded(
                logoUrl = "",
                greeting = HeaderState.ColoredText(
                    text = "Hey there",
                    color = "#000000",
                    opacity = 1F,
                ),
                intro = HeaderState.ColoredText(
                    text = "What can we help with?",
                    color = "#000000",
                    opacity = 1F,
                ),
                adminsAvatars = listOf(
                    Avatar.create(imageUrl = "https://picsum.photos/400/?random=10"),
                    Avatar.create(imageUrl = "https://picsum.photos/400/?random=11"),
                ),
                language = "en",
            ),
            onCloseClick = { },
            topPadding = 0.dp,
        )
    }
}

/**
 * Renders the reduced bar in light mode only, with white text on a dark gray background.
 */
@Preview(name = "Reduced - Light Mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun HomeReducedHeaderPreview() {
    IntercomTheme {
        HomeHeader(
            state = HeaderState.HeaderContent.Reduced(
                greeting = "We'll be back soon",
                foregroundColor = "#FFFFFF",
                backgroundColor = "#444444",
            ),
            topPadding = 0.dp,
            onCloseClick = { },
        )
    }
}
