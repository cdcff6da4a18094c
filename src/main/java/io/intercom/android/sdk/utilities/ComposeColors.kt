package io.intercom.android.sdk.utilities

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Reads a colour written as "#RRGGBB" or "#AARRGGBB"; alpha multiplies the colour's own.
 */
fun String.toComposeColor(alpha: Float = 1f): Color {
    val color = Color(ColorUtils.parseColor(this))
    return color.copy(alpha = color.alpha * alpha)
}

fun Color.isDarkColor(): Boolean = luminance() < 0.5f

/**
 * Dark status bar icons over a light screen top, light ones over a dark one.
 */
@Composable
fun ApplyStatusBarContentColor(isDarkContent: Boolean) {
    val view = LocalView.current
    SideEffect {
        val window = (view.context as? Activity)?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = isDarkContent
    }
}
