/*
 * Reads colors, typography and shapes from composition locals, so each caller gets what the
 * nearest provider supplies.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable

internal object IntercomTheme {
    val colors: IntercomColors
        /**
         * The getter is composable, so it only works during composition.
         */
        @Composable
        get() = LocalIntercomColors.current

    val typography: IntercomTypography
        @Composable
        get() = LocalIntercomTypography.current

    val shapes: Shapes
        @Composable
        get() = LocalShapes.current
}
