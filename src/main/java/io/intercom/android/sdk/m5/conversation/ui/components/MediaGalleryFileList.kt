/*
 * Renders media gallery files as tappable rows inside a lazy list. The LazyListScope extension
 * adds one keyed item per file and hands each one to MediaFileRow, which shows a file-type chip
 * and a truncated name and reports taps through the caller's callback. A preview draws the list
 * inside the theme, using sample items from previewMediaGalleryFiles.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryItem
import io.intercom.android.sdk.m5.conversation.media.data.mediaKindOf
import io.intercom.android.sdk.m5.conversation.ui.components.row.FileTypeChip
import io.intercom.android.sdk.m5.conversation.ui.components.row.TruncatedFileName
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Adds items to an existing lazy list rather than creating one, so callers can place other items
 * around it. topSpacing pads only the first row, and an empty list adds nothing.
 */
fun LazyListScope.mediaGalleryFileList(
    files: List<MediaGalleryItem>,
    topSpacing: Dp = 0.dp,
    onFileClick: (MediaGalleryItem) -> Unit = {},
) {
    // Keys come from file.id so each row keeps its state when the list changes. Two files with the
    // same id would give duplicate keys, which lazy lists reject at runtime.
    itemsIndexed(
        items = files,
        key = { _, file -> "media_gallery_file_${file.id}" },
    ) { index, file ->
        val topPadding = if (index == 0) topSpacing else 0.dp
        MediaFileRow(
            file = file,
            modifier = Modifier.padding(top = topPadding),
            onClick = { onFileClick(file) },
        )
    }
}

@Composable
internal fun MediaFileRow(
    file: MediaGalleryItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first, so its top padding sits outside the clickable area. The
    // 8.dp vertical padding comes after clickable, so it sits inside and enlarges the tap target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = onClick,
            )
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        FileTypeChip(mimeType = file.fileType)
        TruncatedFileName(
            name = file.name,
            style = IntercomTheme.typography.type04Point5,
            color = IntercomTheme.colors.text.default,
        )
    }
}

@IntercomPreviews
@Composable
fun MediaGalleryFileListPreview() {
    IntercomTheme {
        LazyColumn {
            // Uses the default 0.dp top spacing and a no-op click handler.
            mediaGalleryFileList(files = previewMediaGalleryFiles())
        }
    }
}

/**
 * Gives the five samples ids 100 to 104; for example, the third pair gets 100 + 2 = 102. Each kind
 * is derived by mediaKindOf from the sample's MIME type, and requireNotNull throws if
 * IntercomPreviewFile.network returns null.
 */
fun previewMediaGalleryFiles(): List<MediaGalleryItem> =
    listOf(
        "quarterly-roadmap-final-version-for-review.pdf" to "application/pdf",
        "Onboarding walkthrough.mov" to "video/quicktime",
        "Budget.xlsx" to "application/octet-stream",
        "logo.svg" to "image/svg+xml",
        "Archive.zip" to "application/zip",
    ).mapIndexed { index, (name, mimeType) ->
        MediaGalleryItem(
            id = 100L + index,
            name = name,
            kind = mediaKindOf(mimeType),
            null,
            null,
            null,
            null,
            file = requireNotNull(
                IntercomPreviewFile.network(
                    url = "https://example.com/$name",
                    mimeType = mimeType,
                ),
            ),
        )
    }
