package io.intercom.android.sdk.m5.preview.data

import android.net.Uri

/**
 * A file to preview: where it is and what it is.
 */
data class IntercomPreviewFile(val uri: Uri, val mimeType: String) {
    companion object {
        /**
         * A file on the network; null for a URL that names no place.
         */
        fun network(url: String, mimeType: String): IntercomPreviewFile? {
            val uri = Uri.parse(url)
            return if (url.isBlank() || uri.scheme.isNullOrEmpty()) null else IntercomPreviewFile(uri, mimeType)
        }
    }
}

/**
 * Only http and https are loaded into the preview; other schemes show a thumbnail instead.
 */
fun IntercomPreviewFile.hasSafeScheme(): Boolean = uri.scheme?.lowercase() in setOf("http", "https")
