/*
 * Builds the colour and border settings for buttons, with defaults taken from IntercomTheme.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.theme.IntercomTheme

object IntercomButton {
    /**
     * The internal constructor means callers outside the SDK get instances only from primaryStyle
     * or outlinedStyle.
     */
    data class Style internal constructor(
        val backgroundColor: Color,
        val contentColor: Color,
        val border: BorderStroke,
    )

    /**
     * This is Composable because its defaults read IntercomTheme, which is only available inside a
     * composition. Any argument passed replaces its theme default.
     */
    @Composable
    fun primaryStyle(
        backgroundColor: Color = IntercomTheme.colors.base.base,
        contentColor: Color = IntercomTheme.colors.text.default,
        border: BorderStroke = BorderStroke(1.dp, IntercomTheme.colors.border.neutral),
    ) = Style(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        border = border,
    )

    /**
     * It has the same defaults as primaryStyle, so the two differ only in the arguments a caller
     * passes.
     */
    @Composable
    fun outlinedStyle(
        backgroundColor: Color = IntercomTheme.colors.base.base,
        contentColor: Color = IntercomTheme.colors.text.default,
        border: BorderStroke = BorderStroke(1.dp, IntercomTheme.colors.border.neutral),
    ) = Style(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        border = border,
    )
}
