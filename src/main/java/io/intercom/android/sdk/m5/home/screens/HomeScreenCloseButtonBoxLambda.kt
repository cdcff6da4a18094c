/*
 * Draws the close button's background as a box that fills its parent and is centred in the
 * captured BoxScope. The box is painted with the header's close button colour at its configured
 * opacity. It has no content of its own, so anything drawn on top must come from the caller.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.utilities.toComposeColor

internal class HomeScreenCloseButtonBoxLambda(private val boxScope: BoxScope, private val closeButtonColor: HeaderState.CloseButtonColor) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Box(
            modifier = with(boxScope) {
                // The align modifier exists only inside a BoxScope, so the captured parent scope
                // is entered here to build the modifier outside the Box's content lambda.
                Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
            }
                .background(
                    closeButtonColor.backgroundColor.toComposeColor(closeButtonColor.backgroundOpacity),
                ),
        )
    }
}
