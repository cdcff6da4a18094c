/*
 * Draws a one-line ticket header: a small grey ticket icon, a 4dp gap, then a label, laid out left
 * to right in a row. Icon and text share the Black45 tint, and the caller's font weight replaces
 * only the weight of the subtitle2 style. The previews render it in both light and dark modes.
 */
package io.intercom.android.sdk.tickets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.IntercomTheme

@Composable
fun TicketHeader(
    text: String,
    fontWeight: FontWeight? = FontWeight.Normal
) {
    // Bottom alignment lines the 16dp icon up with the bottom of the text, not its centre.
    Row(
        modifier = Modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // A null description marks the icon as decorative, so accessibility services read only the
        // label.
        Icon(
            painter = painterResource(R.drawable.intercom_ticket_detail_icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = IntercomTheme.Black45
        )
        Spacer(modifier = Modifier.width(4.dp))
        // With maxLines = 1, a label too long for the row is cut off after the first line.
        Text(
            text = text,
            maxLines = 1,
            style = MaterialTheme.typography.subtitle2.copy(
                color = IntercomTheme.Black45,
                fontWeight = fontWeight
            )
        )
    }
}

// Light (UI_MODE_NIGHT_NO) and dark (UI_MODE_NIGHT_YES) previews
@Preview(uiMode = 16)
@Preview(uiMode = 32)
@Composable
private fun TicketChipPreview() {
    IntercomTheme {
        TicketHeader(text = "Create ticket")
    }
}

@Preview(uiMode = 16)
@Preview(uiMode = 32)
@Composable
private fun TicketChipLongTextPreview() {
    IntercomTheme {
        // This long label exercises the single-line limit.
        TicketHeader(
            text = "Please leave us a review I left a review on the play store"
        )
    }
}
