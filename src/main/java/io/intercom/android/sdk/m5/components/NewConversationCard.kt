/*
 * Shows a full-width, flat, square-cornered card saying the conversation has ended, with an
 * optional button to send a new message. Whether the click callback is null decides the layout:
 * null gives text only, and non-null adds a spaced button wired to that callback. The two previews
 * render each variant inside IntercomTheme.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.ui.IntercomPreviews

@Composable
internal fun NewConversationCard(
    modifier: Modifier = Modifier,
    onNewConversationClick: (() -> Unit)? = null
) {
    // The caller's modifier comes first, and fillMaxWidth is appended after it; zero elevation
    // means the card casts no shadow.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RectangleShape,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.intercom_conversation_has_ended),
                style = MaterialTheme.typography.body1
            )
            // The button is shown only when a click handler is supplied
            onNewConversationClick?.let {
                // The 12dp gap sits inside the let block, so a card with only text has no trailing
                // space.
                Spacer(Modifier.height(12.dp))
                IntercomPrimaryButton(
                    text = stringResource(id = R.string.intercom_send_us_a_message),
                    icon = R.drawable.intercom_send_message_icon,
                    onClick = it
                )
            }
        }
    }
}

@IntercomPreviews
@Composable
private fun NewConversationCardPreview() {
    IntercomTheme {
        val modifier = Modifier
        // No callback is passed, so it stays null and only the text is drawn.
        NewConversationCard(
            modifier = modifier,
        )
    }
}

@IntercomPreviews
@Composable
private fun NewConversationCardWithButtonPreview() {
    IntercomTheme {
        val modifier = Modifier
        // The trailing empty lambda binds to onNewConversationClick, so the button shows but its
        // click does nothing.
        NewConversationCard(
            modifier = modifier
        ) {}
    }
}
