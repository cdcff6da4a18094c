/*
 * Draws the home header backdrop only while the header is expanded. Its height comes from a pixel
 * value kept in shared mutable state, and the backdrop reports image loads to the view model.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import io.intercom.android.sdk.m5.home.topbars.HomeHeaderBackdrop
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewModel

internal class HomeHeaderBackdropContent(
    private val headerState: State<HeaderState>,
    private val homeViewModel: HomeViewModel,
    private val headerHeightPx: MutableState<Float>
) {

    @Composable
    fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedVisibilityScope,
    ) {
        // Reading headerState.value here subscribes this composable to it, so a switch to Reduced
        // or NoHeader recomposes it and removes the backdrop.
        when (val state = headerState.value) {
            is HeaderState.HeaderContent -> when (state) {
                is HeaderState.HeaderContent.Expanded -> HomeHeaderBackdrop(
                    backdropHeight = with(LocalDensity.current) {
                        // Converts pixels to dp with the current screen density; for example, 300f
                        // px at density 2 gives 150.dp.
                        headerHeightPx.value.toDp()
                    },
                    headerBackdropStyle = state.headerBackdropStyle,
                    onImageLoaded = homeViewModel::onHeaderImageLoaded
                )

                is HeaderState.HeaderContent.Reduced -> Unit
            }

            HeaderState.NoHeader -> Unit
        }
    }
}
