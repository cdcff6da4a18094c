/*
 * Renders the home header and fades it as the page scrolls, using the header's own measured
 * height. After layout, the header writes its pixel height into the shared mutable state. The next
 * composition reads that height with the scroll offset to compute the alpha. So the alpha always
 * uses the height from the previous layout pass.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import io.intercom.android.sdk.m5.home.topbars.HomeHeader
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import kotlin.ranges.coerceIn

/**
 * headerHeightPx is both written and read here, so the same state instance must be passed across
 * recompositions for the measured height to persist.
 */
internal class HomeHeaderTopContent(
    private val scrollState: ScrollState,
    private val headerHeightPx: MutableState<Float>,
    private val headerState: State<HeaderState>,
    private val topPadding: Dp,
    private val onCloseClick: () -> Unit
) {

    @Composable
    fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedVisibilityScope,
    ) {
        // Reading scrollState.value during composition makes this recompose on each scroll change,
        // so the alpha follows the scroll.
        val headerAlpha = headerContentOpacity(headerState, scrollState.value, headerHeightPx.value)
        val alphaModifier = Modifier.alpha(headerAlpha)
        // The remember keyed on the height state reuses one callback lambda across recompositions
        // instead of building a new one each frame.
        HomeHeader(
            modifier = alphaModifier.onGloballyPositioned(
                remember(headerHeightPx) {
                    { headerHeightPx.value = it.size.height.toFloat() }
                }
            ),
            state = headerState.value,
            topPadding = topPadding,
            onCloseClick = onCloseClick
        )
    }

    // Fades the expanded header out as the content scrolls over it; a reduced header stays opaque.
    private fun headerContentOpacity(headerState: State<HeaderState>, scrollValue: Int, headerHeight: Float): Float {
        return if (headerState.value is HeaderState.HeaderContent.Reduced) {
            1f
        } else {
            // E.g. a 400px header scrolled 100px gives 300 / 400 = 0.75; at 400px or more of
            // scroll the result clamps to 0.
            val diff = headerHeight - scrollValue
            (diff / headerHeight).coerceIn(0f, 1f)
        }
    }
}
