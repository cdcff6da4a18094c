/*
 * Reads colors, typography and shapes from composition locals, so each caller gets what the
 * nearest provider supplies.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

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

    object Type {
        val BodyStandard: TextStyle
            @Composable
            get() = typography.type04
    }
}

internal val LocalShapes = staticCompositionLocalOf { Shapes(small = RoundedCornerShape(8.dp)) }

@Composable
internal fun IntercomTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalIntercomColors provides intercomLightColors(),
        LocalIntercomTypography provides intercomTypography(),
        LocalShapes provides Shapes(small = RoundedCornerShape(8.dp)),
        content = content,
    )
}
