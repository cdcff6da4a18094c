/*
 * Groups three highlight colors as one immutable data-class value.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

internal data class IntercomSearchColors(
    val highlight: Color,
    val highlightActive: Color,
    val highlightText: Color,
)
