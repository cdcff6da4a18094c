package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Intercom Base Colors
 *
 * Foundation colors for backgrounds and surfaces:
 * - **Base**: Base background color
 * - **Input**: Background color for input surfaces
 * - **Input Alternative**: Alternative background color for input surfaces
 */
data class IntercomBaseColors(
    /**
     * Base background colour.
     */
    val base: Color,

    /**
     * Background colour for input surfaces.
     */
    val input: Color,

    /**
     * Alternative background colour for input surfaces.
     */
    val inputAlt: Color
)
