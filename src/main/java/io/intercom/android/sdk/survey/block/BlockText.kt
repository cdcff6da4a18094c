package io.intercom.android.sdk.survey.block

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * Carries the spans that HTML gave the text (bold, italic, colour, monospace, underline, links) into Compose.
 */
internal fun Spanned.toAnnotatedString(context: Context): AnnotatedString = AnnotatedString.Builder(toString()).apply {
    for (span in getSpans(0, length, Any::class.java)) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            is ForegroundColorSpan -> addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
            is TypefaceSpan -> if (span.family == "monospace") addStyle(SpanStyle(fontFamily = FontFamily.Monospace), start, end)
            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is URLSpan -> addLink(LinkAnnotation.Url(span.url), start, end)
        }
    }
}.toAnnotatedString()

private val INLINE_SOURCE = Regex("""<a class="inline-source" href="([^"]*)">[^<]*</a>""")

/**
 * Takes the inline source links (<a class="inline-source" href="…">n</a>) out of an answer's text: their URLs,
 * and the text without them.
 */
internal fun extractInlineSources(text: String): Pair<List<String>, String> =
    INLINE_SOURCE.findAll(text).map { it.groupValues[1] }.toList() to INLINE_SOURCE.replace(text, "")

/**
 * Inline <code> becomes <tt>, which HTML rendering shows in a monospace font.
 */
internal fun String.rewriteInlineCodeToMonospace(): String = replace("<code>", "<tt>").replace("</code>", "</tt>")

private val TAG = Regex("<[^>]*>")

/**
 * HTML rendering folds spaces and line breaks; outside the tags, each space becomes a non-breaking one and each
 * line break a <br>, so code keeps its indentation and lines.
 */
internal fun String.preserveCodeIndentation(): String {
    val out = StringBuilder()
    var last = 0
    fun text(until: Int) = out.append(substring(last, until).replace(" ", "&nbsp;").replace("\n", "<br>"))
    for (tag in TAG.findAll(this)) {
        text(tag.range.first)
        out.append(tag.value)
        last = tag.range.last + 1
    }
    text(length)
    return out.toString()
}

/**
 * The list items worth showing: blank ones are left out.
 */
internal fun renderableListItems(items: List<String>?): List<String> = items.orEmpty().filter { it.isNotBlank() }

internal data class Cell(val text: String)

/**
 * The first row is the header; every other row is cut or padded to the header's width, so that each row has
 * one cell per column.
 */
internal fun Block.toTableModel(): TableModel {
    val cells = rows.map { row ->
        row.cells.map { cell ->
            Cell(cell.content.joinToString("\n") { HtmlCompat.fromHtml(it.text, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() })
        }
    }
    val header = cells.firstOrNull().orEmpty()
    return TableModel(header, cells.drop(1).map { row -> List(header.size) { row.getOrNull(it) ?: Cell("") } })
}

/**
 * Each column is as wide as its widest cell, up to the column maximum.
 */
internal fun columnWidths(cellWidths: List<List<Int>>, maxColumnWidthPx: Int): List<Int> {
    val columns = cellWidths.firstOrNull()?.size ?: 0
    return List(columns) { column -> (cellWidths.maxOfOrNull { it[column] } ?: 0).coerceAtMost(maxColumnWidthPx) }
}
