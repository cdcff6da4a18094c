/*
 * Shows a dismissible banner that turns an HTML string into styled text with a close icon beside
 * it, plus a themed preview. The HTML is parsed by `HtmlCompat` into spanned text and then
 * converted to an `AnnotatedString` so Compose `Text` can draw it. The text takes whatever width
 * the icon leaves and scrolls inside a capped height. Tapping the icon only calls the caller's
 * `onCloseClicked`.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.composer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import io.intercom.android.sdk.R
import io.intercom.android.sdk.survey.block.toAnnotatedString
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * `text` is parsed as HTML in legacy mode, so tags such as anchors become styling rather than
 * literal markup. `onCloseClicked` defaults to a no-op, so the icon still responds to taps but
 * does nothing unless a handler is passed.
 */
@Composable
fun PrivacyPolicy(
    text: String,
    modifier: Modifier = Modifier,
    onCloseClicked: () -> Unit = {}
) {
    // `heightIn` comes after `padding`, so the 70dp cap limits the content area. The row can
    // therefore reach 70 + 12 + 12 = 94dp tall.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = IntercomTheme.colors.bubbleBackground,
                shape = IntercomTheme.shapes.small
            )
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            )
            .heightIn(max = 70.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // With `fill = true`, the text gets all the width left after the 8dp spacer and the 10dp
        // icon. `verticalScroll` lets text taller than the cap scroll instead of being clipped.
        Text(
            text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).toAnnotatedString(context = LocalContext.current),
            modifier = Modifier
                .weight(
                    weight = 1f,
                    fill = true
                )
                .verticalScroll(rememberScrollState()),
            color = IntercomTheme.colors.descriptionText,
            style = IntercomTheme.typography.type05
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The row aligns children to the top, but the icon overrides this to stay vertically
        // centred whatever the text height.
        Icon(
            painter = painterResource(R.drawable.intercom_close),
            contentDescription = stringResource(R.string.intercom_close),
            modifier = Modifier
                .size(10.dp)
                .align(Alignment.CenterVertically)
                .clickable(onClick = onCloseClicked),
            tint = IntercomTheme.colors.descriptionText
        )
    }
}

@IntercomPreviews
@Composable
fun PrivacyPolicyPreview() {
    IntercomTheme {
        // Only `text` is passed, so the close handler is the default no-op. The sample contains an
        // anchor so link rendering can be seen.
        PrivacyPolicy(
            text = "Messages are automatically reviewed and helped by AI. Your data is protected under our <a href=\"https://privacy.example/policy\">Privacy Policy</a>."
        )
    }
}
