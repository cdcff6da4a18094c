package io.intercom.android.sdk.m5.conversation.media.data

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Response payload for the conversation media gallery.
 *
 * The `media` array is read through a lenient adapter.
 */
data class MediaGalleryResponse(
    @SerializedName("media")
    @JsonAdapter(LenientMediaListAdapterFactory::class)
    val media: List<MediaGalleryItemResponse>? = null,
)
