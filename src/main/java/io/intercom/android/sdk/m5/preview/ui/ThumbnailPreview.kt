/*
 * Shows a file that is not loaded into the preview: a chip for its MIME type above its name,
 * centred in the full available space.
 */
package io.intercom.android.sdk.m5.preview.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.m5.conversation.ui.components.row.FileTypeChip
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Stands in for a file that is not loaded into the preview: its type and its name.
 */
@Composable
internal fun ThumbnailPreview(modifier: Modifier, file: IntercomPreviewFile) {
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        FileTypeChip(mimeType = file.mimeType)
        // The name is the URI's last path segment, or empty when there is none: a path ending in
        // files/report.pdf gives report.pdf.
        Text(file.uri.lastPathSegment.orEmpty(), color = IntercomTheme.colors.text.default)
    }
}
