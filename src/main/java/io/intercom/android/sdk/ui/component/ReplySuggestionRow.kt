/*
 * Shows reply suggestions as tappable chips that wrap onto new rows and pack toward the end edge,
 * passing the tapped suggestion to a callback; a preview renders it inside the Intercom theme.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Deprecated(
    "Legacy component",
    ReplaceWith("QuickReplies()")
)
@Composable
internal fun ReplySuggestionRow(
    modifier: Modifier = Modifier,
    replyOptions: List<ReplySuggestion>,
    backgroundColor: Color = IntercomTheme.colors.action,
    contentColor: Color = IntercomTheme.colors.onAction,
    onSuggestionClick: (ReplySuggestion) -> Unit = {},
) {
    // The 60dp start padding keeps chips off the start side, and spacing with Alignment.End pushes
    // each wrapped row toward the end.
    FlowRow(
        modifier = modifier.padding(start = 60.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
    ) {
        // One chip per option in list order, so an empty list leaves only the padded, empty row.
        // Clip comes before clickable so the press ripple stays inside the shape, and padding
        // comes last so the 8dp sits inside the tappable background.
        replyOptions.forEach { option ->
            Text(
                text = option.text,
                modifier = Modifier
                    .clip(IntercomTheme.shapes.small)
                    .background(
                        color = backgroundColor,
                        shape = IntercomTheme.shapes.small
                    )
                    .clickable { onSuggestionClick(option) }
                    .padding(8.dp),
                color = contentColor,
                style = IntercomTheme.typography.type04
            )
        }
    }
}

@IntercomPreviews
@Composable
fun ReplyOptionsLayoutPreview() {
    IntercomTheme {
        // With an empty list the preview shows no chips.
        ReplySuggestionRow(
            replyOptions = emptyList(),
        )
    }
}
