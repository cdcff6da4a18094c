/*
 * Shows the home error content, but only for the Error state, with a spacer above it that centres
 * it vertically in the space below the header. The heights come from shared mutable states: the
 * caller supplies headerHeightPx, and errorHeightPx goes to an ErrorHeightListener on the error
 * content's onGloballyPositioned. The spacer therefore uses whatever error height the state held
 * when this composition ran.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewState

internal class HomeScreenErrorContentLambda(
    private val homeState: HomeViewState,
    private val errorHeightPx: MutableState<Float>,
    private val boxWithConstraintsScope: BoxWithConstraintsScope,
    private val headerHeightPx: MutableState<Float>,
    private val topPadding: Float,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        if (homeState is HomeViewState.Error) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                with(LocalDensity.current) {
                    // Centers the error content vertically in the space left below the header
                    val topOffSetPx = (boxWithConstraintsScope.maxHeight.toPx() - headerHeightPx.value - errorHeightPx.value) / 2
                    // Worked example: maxHeight 800 px, header 200 px and error 300 px give (800 −
                    // 200 − 300) / 2 = 150 px. At density 2 that is 75 dp, and a topPadding of 16
                    // leaves 59 dp.
                    val topOffSetDp = topOffSetPx.toDp() - topPadding.dp
                    Spacer(modifier = Modifier.height(topOffSetDp))
                }

                // Keying remember on errorHeightPx keeps the same listener across recompositions
                // until a different state object is passed in.
                HomeErrorContent(
                    state = homeState.errorState,
                    modifier = Modifier.onGloballyPositioned(remember(errorHeightPx) { ErrorHeightListener(errorHeightPx) }),
                )
            }
        }
    }
}
