/*
 * Turns a MIME type into a short label on a coloured chip. The rules are tried in order and the
 * first match wins, so "application/pdf" becomes PDF before the broader rules are reached.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.theme.BaseColors
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * A short label of the file's type (PDF, ZIP, VIDEO, …) on a colour of its kind.
 */
@Composable
internal fun FileTypeChip(mimeType: String) {
    // Drops parameters, spaces and case, so "Image/SVG+XML; charset=x" becomes "image/svg+xml".
    val type = mimeType.substringBefore(';').trim().lowercase()
    val (label, color) = when {
        type == "application/pdf" -> "PDF" to BaseColors.FileType.Red600
        // Images show their own subtype cut at '+', so "image/svg+xml" gives "SVG" and "image/png"
        // gives "PNG".
        type.startsWith("image/") -> type.substringAfter('/').substringBefore('+').uppercase() to BaseColors.FileType.Green700
        type.startsWith("video/") -> "VIDEO" to BaseColors.FileType.Violet600
        type.startsWith("audio/") -> "AUDIO" to BaseColors.FileType.Pink600
        // Matches "zip" anywhere in the type, so "application/x-zip-compressed" gives ZIP.
        type.contains("zip") -> "ZIP" to BaseColors.FileType.Orange600
        type.startsWith("text/") -> "TEXT" to BaseColors.FileType.Blue600
        else -> "FILE" to BaseColors.FileType.Slate600
    }
    Text(
        text = label,
        modifier = Modifier.background(color, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = IntercomTheme.typography.type05,
    )
}
