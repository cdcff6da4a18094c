package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Intercom Alpha Colors
 *
 * Black and white colors in steps from 10 to 100.
 */
data class IntercomAlphaColors(
    // Black variations
    val black10: Color,
    val black20: Color,
    val black30: Color,
    val black40: Color,
    val black50: Color,
    val black60: Color,
    val black70: Color,
    val black80: Color,
    val black90: Color,
    val black100: Color,
    // White variations
    val white10: Color,
    val white20: Color,
    val white30: Color,
    val white40: Color,
    val white50: Color,
    val white60: Color,
    val white70: Color,
    val white80: Color,
    val white90: Color,
    val white100: Color
)
