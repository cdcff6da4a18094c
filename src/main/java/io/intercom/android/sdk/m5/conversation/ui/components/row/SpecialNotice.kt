/*
 * Renders an informational notice row with an info icon and text parsed from HTML. A boolean that
 * defaults to isUnifiedMessengerEnabled() picks one of two styles. The unified style is a filled
 * pill with a border. The classic style has only a faint border in the theme's small shape. Both
 * variants parse the text with HtmlCompat and turn it into an annotated string using the current
 * context. Previews render each variant inside IntercomTheme.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import io.intercom.android.sdk.m5.isUnifiedMessengerEnabled
import io.intercom.android.sdk.survey.block.toAnnotatedString
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun SpecialNotice(
    text: String,
    modifier: Modifier = Modifier,
    isUnifiedMessengerEnabled: Boolean = isUnifiedMessengerEnabled(),
) {
    // The flag is a parameter with a default, so callers and previews can force either variant
    // instead of reading the global setting.
    if (isUnifiedMessengerEnabled) {
        UnifiedSpecialNotice(text, modifier)
    } else {
        ClassicSpecialNotice(text, modifier)
    }
}

@Composable
internal fun UnifiedSpecialNotice(text: String, modifier: Modifier = Modifier) {
    // Background and border share this shape so the fill and the outline follow the same 20dp
    // corners.
    val shape = RoundedCornerShape(20.dp)
    // Background and border come before padding in the chain, so they cover the padded area and
    // the padding only insets the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(IntercomTheme.colors.specialNoticeBackground, shape)
            .border(1.dp, IntercomTheme.colors.specialNoticeBorder, shape)
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null description marks the icon as decorative, leaving the text to carry the meaning
        // for accessibility.
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = IntercomTheme.colors.actionContrastWhite
        )
        Spacer(Modifier.width(8.dp))
        // Legacy mode separates block-level HTML elements with blank lines in the resulting
        // spanned text.
        val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val context = LocalContext.current
        // The row aligns children to the top, but the text overrides this with centering. With
        // multi-line text the icon stays pinned at the top, while a child shorter than the row is
        // centered.
        Text(
            text = spanned.toAnnotatedString(context),
            modifier = Modifier.align(Alignment.CenterVertically),
            style = IntercomTheme.typography.type04Point5
        )
    }
}

@Composable
internal fun ClassicSpecialNotice(text: String, modifier: Modifier = Modifier) {
    // Unlike the unified variant, no background is drawn; only a border at 5% alpha of the primary
    // text colour.
    val shape = IntercomTheme.shapes.small
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                1.dp,
                IntercomTheme.colors.primaryText.copy(alpha = 0.05f),
                shape
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = IntercomTheme.colors.descriptionText
        )
        // The gap here is 16dp, twice the 8dp used by the unified variant.
        Spacer(Modifier.width(16.dp))
        val spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val context = LocalContext.current
        Text(
            text = spanned.toAnnotatedString(context),
            style = IntercomTheme.typography.type04Point5.copy(
                color = IntercomTheme.colors.descriptionText
            )
        )
    }
}

@IntercomPreviews
@Composable
internal fun SpecialNoticePreview() {
    IntercomTheme {
        UnifiedSpecialNotice(text = LONG_SPECIAL_NOTICE)
    }
}

@IntercomPreviews
@Composable
internal fun ClassicSpecialNoticePreview() {
    IntercomTheme {
        ClassicSpecialNotice(text = LONG_SPECIAL_NOTICE)
    }
}

@IntercomPreviews
@Composable
internal fun SpecialNoticeShortTextPreview() {
    IntercomTheme {
        UnifiedSpecialNotice(
            text = "🔐 A unique verification code will appear below to confirm your identity"
        )
    }
}

/**
 * Long sample text used by two previews to show how the notice wraps across several lines.
 */
private const val LONG_SPECIAL_NOTICE =
    "\uD83D\uDD10 A unique verification code will appear below to confirm your identity every time you " +
        "start a new conversation, on every device. Additionally we will send this " +
        "to your email in case you need to start a conversation from a new device."
