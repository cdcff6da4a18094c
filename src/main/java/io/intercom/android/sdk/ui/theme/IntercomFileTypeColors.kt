/*
 * Holds one color per file-type hue in a data class, giving value equality and copy().
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

internal data class IntercomFileTypeColors(
    val red: Color,
    val green: Color,
    val blue: Color,
    val purple: Color,
    val pink: Color,
    val orange: Color,
    val teal: Color,
    val neutral: Color,
)
