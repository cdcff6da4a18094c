package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Intercom Border Colors
 *
 * - Neutral: Neutral borders
 * - Emphasis: Emphasised borders
 */
data class IntercomBorderColors(
    val neutral: Color,
    val emphasis: Color
)
