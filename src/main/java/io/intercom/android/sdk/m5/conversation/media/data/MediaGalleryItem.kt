package io.intercom.android.sdk.m5.conversation.media.data

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile

/**
 * One attachment of a conversation, as the server lists it.
 */
data class MediaGalleryItemResponse(
    val id: Long,
    val name: String,
    val contentType: String,
    val url: String,
    val thumbnailUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val createdAt: Long? = null,
)

/**
 * An attachment as the gallery shows it.
 */
data class MediaGalleryItem(
    val id: Long,
    val name: String,
    val kind: MediaKind,
    val thumbnailUrl: String?,
    val width: Int?,
    val height: Int?,
    val createdAt: Long?,
    val file: IntercomPreviewFile,
) {
    val contentType: String get() = file.mimeType
    val fileType: String get() = file.mimeType
}

fun mediaKindOf(mimeType: String): MediaKind = when {
    mimeType.startsWith("image/") -> MediaKind.IMAGE
    mimeType.startsWith("video/") -> MediaKind.VIDEO
    else -> MediaKind.DOCUMENT
}

/**
 * The gallery's items from a response: those whose URL can be opened, thumbnails falling back to the file.
 */
fun MediaGalleryResponse.toItems(): List<MediaGalleryItem> = media.orEmpty().mapNotNull { item ->
    val file = IntercomPreviewFile.network(item.url, item.contentType) ?: return@mapNotNull null
    MediaGalleryItem(item.id, item.name, mediaKindOf(item.contentType), item.thumbnailUrl ?: item.url, item.width, item.height, item.createdAt, file)
}

/**
 * Reads the media array leniently: an entry that cannot be read as a MediaGalleryItemResponse (wrong types,
 * or missing id, name, content type or URL) is dropped, and the others are kept.
 */
class LenientMediaListAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val element = gson.getAdapter(com.google.gson.JsonElement::class.java)
        val item = gson.getAdapter(MediaGalleryItemResponse::class.java)
        @Suppress("UNCHECKED_CAST")
        return object : TypeAdapter<List<MediaGalleryItemResponse>?>() {
            override fun write(out: JsonWriter, value: List<MediaGalleryItemResponse>?) {
                gson.toJson(value, List::class.java, out)
            }

            override fun read(reader: JsonReader): List<MediaGalleryItemResponse>? {
                if (reader.peek() == JsonToken.NULL) return null.also { reader.nextNull() }
                val array = element.read(reader)
                if (!array.isJsonArray) return emptyList()
                return array.asJsonArray.mapNotNull { entry ->
                    try {
                        item.fromJsonTree(entry)?.takeIf { readable ->
                            @Suppress("SENSELESS_COMPARISON")
                            readable.name != null && readable.contentType != null && readable.url != null
                        }
                    } catch (e: JsonParseException) {
                        null
                    } catch (e: IllegalStateException) {
                        null
                    } catch (e: NumberFormatException) {
                        null
                    }
                }
            }
        } as TypeAdapter<T>
    }
}
