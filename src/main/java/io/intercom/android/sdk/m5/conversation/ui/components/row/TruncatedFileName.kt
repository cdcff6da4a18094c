/*
 * Renders a file name with middle truncation, so the end of the name stays visible when space runs
 * short. splitFileName cuts the name into a head and a tail; the tail is the last four characters
 * before the extension plus the extension. fileNameLayoutDirection picks the layout direction from
 * the name's own characters. TruncatedFileName lays both parts out in one Row: the head is
 * ellipsized and the tail is kept whole. During each measure, the head's line width is stored from
 * onTextLayout into a remembered array, then read back by a layout modifier.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlin.math.ceil

private const val KEEP_BEFORE_EXTENSION = 4

// Splits `very-long-final-version-exploratory-data-analysis.pdf` into
// `["very-long-final-version-exploratory-data-anal", "ysis.pdf"]`
internal fun splitFileName(name: String): Pair<String, String> {
    val dotIndex = name.lastIndexOf('.')
    // A dot at index 0 or no dot means there is no extension, so ".bashrc" gives extensionStart 7,
    // splitAt 3 and ("." + "ba", "shrc").
    val extensionStart = if (dotIndex > 0) dotIndex else name.length
    // Short names clamp to 0, so "ab.pdf" gives 2 - 4 = -2, then 0, and the result ("", "ab.pdf").
    val splitAt = (extensionStart - KEEP_BEFORE_EXTENSION).coerceAtLeast(0)
    return name.substring(0, splitAt) to name.substring(splitAt)
}

// The direction of the first strongly directional character decides; Ltr otherwise.
internal fun fileNameLayoutDirection(name: String): LayoutDirection {
    var i = 0
    while (i < name.length) {
        // Walking by code point and advancing by charCount classifies each surrogate pair as one
        // character.
        val cp = name.codePointAt(i)
        val direction = Character.getDirectionality(cp)

        // Digits, punctuation and other weak or neutral characters match no branch, so scanning
        // continues.
        when (direction) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT,
            Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> return LayoutDirection.Rtl

            Character.DIRECTIONALITY_LEFT_TO_RIGHT -> return LayoutDirection.Ltr
        }

        i += Character.charCount(cp)
    }
    return LayoutDirection.Ltr
}

/**
 * Renders a file name with middle truncation: as much of the leading part as fits is shown,
 * ellipsized, followed by the last few characters before the extension and the extension itself.
 */
@Composable
internal fun TruncatedFileName(
    name: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    val (head, tail) = splitFileName(name)
    // Width of the laid-out head line, so the head takes no more space than its text.
    val headWidth = remember { FloatArray(1) }
    val layoutDirection = fileNameLayoutDirection(name)

    // Row order and placeRelative follow the name's script rather than the surrounding locale.
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        // Screen readers hear the full name once instead of two fragments and an ellipsis.
        Row(
            modifier = modifier.clearAndSetSemantics { contentDescription = name },
            verticalAlignment = Alignment.Top,
        ) {
            // In a Row, weighted children are measured after unweighted ones, so the head only
            // gets the width the tail leaves over.
            Text(
                text = head,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .layout { measurable, constraints ->
                        val childPlaceable = measurable.measure(constraints)
                        // Measuring the child runs onTextLayout first, so headWidth is current
                        // here; a line width of 120.3 becomes 121, capped at the measured width.
                        val targetWidth =
                            ceil(headWidth[0]).toInt().coerceIn(0, childPlaceable.width)
                        layout(targetWidth, childPlaceable.height) {
                            childPlaceable.placeRelative(0, 0)
                        }
                    },
                color = color,
                style = style,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result ->
                    headWidth[0] = result.getLineRight(0) - result.getLineLeft(0)
                },
            )
            // The tail has no weight and softWrap is false, so it is measured first at its full
            // width and never ellipsized.
            Text(
                text = tail,
                color = color,
                style = style,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

@IntercomPreviews
@Composable
internal fun TruncatedFileNamePreview() {
    IntercomTheme {
        TruncatedFileName(
            name = "very-long-final-version-exploratory-data-analysis.pdf",
            style = IntercomTheme.Type.BodyStandard,
            color = Color.Black,
        )
    }
}
