package io.intercom.android.sdk.m5.conversation.utils

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import io.intercom.android.sdk.utilities.ColorUtils

/**
 * Carries a part's border colours and a plain [fallbackStroke]. [gradientBrush] builds a
 * horizontal gradient from the colours (1 = duplicated to a uniform solid gradient; 2+ = all
 * colours start→end, reversed for RTL), or returns null when there are no colours.
 */
internal class BackgroundBorder(
    private val borderColors: List<String>?,
    private val isRtl: Boolean,
    val fallbackStroke: BorderStroke?,
) {
    fun gradientBrush(): Brush? {
        // A null list and an empty list both give null.
        val colors = borderColors?.takeIf { it.isNotEmpty() }
            ?: return null
        // A gradient needs at least two colours, so a single colour is doubled into a solid fill.
        val parsed = if (colors.size == 1) {
            val solid = Color(ColorUtils.parseColor(colors[0]))
            listOf(solid, solid)
        } else {
            (if (isRtl) colors.reversed() else colors)
                .map { Color(ColorUtils.parseColor(it)) }
        }
        return Brush.horizontalGradient(parsed)
    }
}
