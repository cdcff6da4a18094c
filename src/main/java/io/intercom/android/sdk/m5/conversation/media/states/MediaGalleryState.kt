package io.intercom.android.sdk.m5.conversation.media.states

import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryItem
import io.intercom.android.sdk.m5.conversation.media.data.MediaKind

/**
 * UI state for the media gallery grid.
 *
 * SVG content types are confined to the file list alongside documents/videos:
 * [Content.gridImages] holds only non-SVG images and [Content.files] holds
 * everything else (including SVG).
 */
sealed interface MediaGalleryState {
    data object Loading : MediaGalleryState
    data object Empty : MediaGalleryState
    data class Error(val isNetworkError: Boolean) : MediaGalleryState

    data class Content(val items: List<MediaGalleryItem>) : MediaGalleryState {
        // Content type parameters (after ';') are ignored when detecting SVG.
        val gridImages: List<MediaGalleryItem> = items.filter {
            // Example: "IMAGE/SVG+XML ; charset=utf-8" is still SVG after trimming and
            // case-insensitive matching, so it goes to files.
            it.kind == MediaKind.IMAGE &&
                !it.contentType.substringBefore(';').trim().equals("image/svg+xml", ignoreCase = true)
        }
        /**
         * Removes every occurrence of a grid item and keeps the original order, so no item is in
         * both lists.
         */
        val files: List<MediaGalleryItem> = items - gridImages.toSet()
    }
}
