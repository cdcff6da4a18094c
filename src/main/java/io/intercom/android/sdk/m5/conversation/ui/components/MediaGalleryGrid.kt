/*
 * Lays out media items as a grid of square thumbnails inside a lazy list, three per row.
 * mediaGalleryGrid splits the items into rows and emits one lazy item per row. MediaGalleryRow
 * gives each tile an equal share of the width and pads a short last row with spacers.
 * MediaGalleryTile loads each thumbnail through Coil. Taps are reported as the item's index in the
 * original flat list.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryItem
import io.intercom.android.sdk.m5.conversation.media.data.MediaKind
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.coil.getImageLoader
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Tiles per row; the chunking, the click index mapping and the spacer count all read it, so they
 * stay consistent if it changes.
 */
private const val COLUMN_COUNT = 3
/**
 * Used both as the horizontal gap between tiles and as the top padding of every row after the
 * first.
 */
private val TileSpacing: Dp = 2.dp

internal fun LazyListScope.mediaGalleryGrid(
    images: List<MediaGalleryItem>,
    topSpacing: Dp = 0.dp,
    onImageClick: (index: Int) -> Unit = {},
) {
    // Only the last row can be short, e.g. 7 items give rows of 3, 3 and 1; an empty list gives no
    // rows and emits nothing.
    val rows = images.chunked(COLUMN_COUNT)
    // Rows are keyed by their first item's id; chunked never yields an empty row, so first()
    // always has an element.
    itemsIndexed(
        items = rows,
        key = { _, row -> "media_gallery_row_${row.first().id}" },
    ) { rowIndex, row ->
        val topPadding = if (rowIndex == 0) topSpacing else TileSpacing
        // Converts the tapped column back to a flat index, e.g. row 2, column 1 gives 2 * 3 + 1 =
        // 7.
        MediaGalleryRow(
            images = row,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding),
            onImageClick = { colIndex -> onImageClick(rowIndex * COLUMN_COUNT + colIndex) },
        )
    }
}

@Composable
private fun MediaGalleryRow(
    images: List<MediaGalleryItem>,
    modifier: Modifier = Modifier,
    onImageClick: (colIndex: Int) -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(TileSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weights give each tile a third of the row width after the spacing.
        images.forEachIndexed { colIndex, image ->
            MediaGalleryTile(
                image = image,
                modifier = Modifier
                    .weight(1f)
                    .clickable { onImageClick(colIndex) },
            )
        }
        // Fill empty columns in the last (partial) row to maintain alignment across rows.
        repeat(COLUMN_COUNT - images.size) {
            // A last row of 1 image gets 2 spacers, so its tile keeps a third of the width instead
            // of stretching.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

@Composable
private fun MediaGalleryTile(
    image: MediaGalleryItem,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // aspectRatio(1f) makes the height match the weighted width, and Crop fills that square; the
    // background colour shows until the image draws.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(image.thumbnailUrl)
            .build(),
        contentDescription = image.name,
        imageLoader = getImageLoader(context),
        modifier = modifier
            .aspectRatio(1f)
            .background(IntercomTheme.colors.base.input),
        contentScale = ContentScale.Crop,
    )
}

@IntercomPreviews
@Composable
internal fun MediaGalleryGridPreview() {
    IntercomTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(IntercomTheme.colors.background),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Six items fill exactly two full rows.
                mediaGalleryGrid(images = previewMediaGalleryImages(count = 6))
            }
        }
    }
}

/**
 * Ids run from 0 to count - 1, so every row key differs; requireNotNull throws if no preview file
 * is returned.
 */
internal fun previewMediaGalleryImages(count: Int) = List(count) { index ->
    MediaGalleryItem(
        id = index.toLong(),
        name = "photo-$index.png",
        kind = MediaKind.IMAGE,
        null,
        null,
        null,
        null,
        file = requireNotNull(
            IntercomPreviewFile.network(
                url = "https://example.com/photo-$index.png",
                mimeType = "image/png",
            )
        ),
    )
}
