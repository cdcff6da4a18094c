/*
 * Turns message blocks into the plain text a reader sees and counts query hits in it, so
 * conversation search can report hit counts per block. searchMatches walks the content rows and
 * uses searchablePart to pick the Part behind each supported row. countOccurrences then runs
 * ConversationSearchMatcher over every string that searchableTexts returns, and toRenderedText
 * strips inline sources and HTML so matching runs on displayed text rather than markup.
 */
package io.intercom.android.sdk.m5.conversation.search

import androidx.core.text.HtmlCompat
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.finTableBlocksEnabled
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.survey.block.extractInlineSources
import io.intercom.android.sdk.survey.block.preserveCodeIndentation
import io.intercom.android.sdk.survey.block.renderableListItems
import io.intercom.android.sdk.survey.block.rewriteInlineCodeToMonospace
import io.intercom.android.sdk.survey.block.toTableModel

/**
 * These are the same types that searchableTexts gives text for; every other type yields an empty
 * list there.
 */
internal val SearchableBlockTypes =
    setOf(
        BlockType.PARAGRAPH,
        BlockType.HEADING,
        BlockType.SUBHEADING,
        BlockType.ORDEREDLIST,
        BlockType.UNORDEREDLIST,
        BlockType.CODE,
        BlockType.TABLE,
        BlockType.MESSENGERCARD,
    )

internal fun Block.searchableTexts(): List<String> =
    when (type) {
        BlockType.PARAGRAPH,
        BlockType.HEADING,
        BlockType.SUBHEADING,
        -> listOf(text.toRenderedText())
        // A card with a fallback URL contributes no text, so its text is never matched.
        BlockType.MESSENGERCARD -> if (fallbackUrl.isEmpty()) listOf(text.toRenderedText()) else emptyList()
        BlockType.ORDEREDLIST,
        BlockType.UNORDEREDLIST,
        -> renderableListItems(items).map { it.toRenderedText() }
        BlockType.CODE -> {
            // Highlighted HTML is used unless it is blank, and it goes through
            // preserveCodeIndentation before fromHtml turns it into plain text.
            val source = highlightedHtml.ifBlank { text }
            listOf(HtmlCompat.fromHtml(source.preserveCodeIndentation(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
        }
        BlockType.TABLE ->
            if (finTableBlocksEnabled) {
                val table = toTableModel()
                (listOf(table.header) + table.rows).flatten().map { it.text }
            } else {
                emptyList()
            }
        else -> emptyList()
    }

internal fun Block.countOccurrences(query: String): Int =
    searchableTexts().sumOf { text -> ConversationSearchMatcher.findOccurrences(text, query).size }

private fun String.toRenderedText(): String {
    // Inline sources are removed first, then inline code is rewritten, and only then is the HTML
    // parsed into plain text.
    val citationFree = extractInlineSources(this).second
    val monospaceReady = citationFree.rewriteInlineCodeToMonospace()
    return HtmlCompat.fromHtml(monospaceReady, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}

/**
 * Rows without a searchable part are dropped, and every block of a kept part is listed with its
 * count, including blocks with zero hits.
 */
internal fun List<ContentRow>.searchMatches(query: String): List<PartSearchMatches> =
    mapNotNull { row ->
        val part = row.searchablePart() ?: return@mapNotNull null
        PartSearchMatches(
            partId = part.id,
            blockCounts = part.blocks.map { block -> block to block.countOccurrences(query) },
        )
    }

internal fun ContentRow.searchablePart(): Part? =
    when (this) {
        is ContentRow.BubbleMessageRow -> partWrapper.part
        is ContentRow.FinAnswerRow -> part
        is ContentRow.PostCardRow -> part
        is ContentRow.NoteCardRow -> part
        else -> null
    }
