/*
 * Renders a help center section heading as a full-width, semibold text row on the theme's surface
 * color, with a preview that feeds it a sample header row.
 */
package io.intercom.android.sdk.m5.helpcenter.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.ui.IntercomPreviews

@Composable
fun SectionTitleComponent(
    item: ArticleSectionRow.SectionRow,
    modifier: Modifier = Modifier,
) {
    // Background comes before both paddings so the surface color also fills the padded area, and
    // fillMaxWidth makes it span the whole row; the caller's modifier is applied first.
    Text(
        text = item.title,
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = 16.dp)
            .padding(top = 24.dp, bottom = 8.dp),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.subtitle1,
    )
}

@IntercomPreviews
@Composable
fun SectionTitleComponentPreview() {
    IntercomTheme {
        // HeaderRow is passed where a SectionRow is expected, so only its title is shown.
        SectionTitleComponent(
            ArticleSectionRow.SectionRow.HeaderRow(
                id = "1",
                title = "FAQs",
                collectionId = "123",
            ),
        )
    }
}
