/*
 * Groups the shape, optional border stroke and colour that together style a typing indicator.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

internal data class TypingIndicatorStyle(
    val shape: Shape,
    val borderStroke: BorderStroke?,
    val color: Color,
)
