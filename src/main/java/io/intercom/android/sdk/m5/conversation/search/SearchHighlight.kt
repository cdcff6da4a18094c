package io.intercom.android.sdk.m5.conversation.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.ui.theme.IntercomSearchColors
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal val LocalPartSearchHighlight = compositionLocalOf<PartSearchHighlight?> { null }

private val ActiveMatchScrollMargin = 96.dp

internal val LocalSearchScrollContainer = staticCompositionLocalOf<SearchScrollContainer?> { null }

/**
 * The highlight to paint on this block, or null.
 */
@Composable
internal fun Block.searchHighlight(): BlockSearchHighlight? =
    LocalPartSearchHighlight.current?.highlightFor(this, IntercomTheme.colors.search)

internal fun PartSearchHighlight.highlightFor(block: Block, colors: IntercomSearchColors): BlockSearchHighlight? {
    // Blocks of other types get no highlight at all.
    if (block.type !in SearchableBlockTypes) return null
    // Only the block owning the active occurrence gets its index; every other block gets -1.
    val activeOccurrence = if (block == this.activeBlock) this@highlightFor.activeOccurrence else -1
    return BlockSearchHighlight(query, colors, activeOccurrence, scrollToken)
}

/**
 * Styled runs for every occurrence of the highlight's query in [text], the active one emphasised.
 * [firstOccurrence] is the index of the first occurrence within the whole block. Empty for null.
 */
internal fun searchHighlightRanges(
    text: String,
    highlight: BlockSearchHighlight?,
    firstOccurrence: Int = 0,
): List<AnnotatedString.Range<SpanStyle>> {
    if (highlight == null) return emptyList()
    return ConversationSearchMatcher.findOccurrences(text, highlight.query)
        .mapIndexed { index, range ->
            val active = firstOccurrence + index == highlight.activeOccurrence
            val colors = highlight.colors
            AnnotatedString.Range(
                SpanStyle(
                    color = colors.highlightText,
                    background = if (active) colors.highlightActive else colors.highlight,
                ),
                range.first,
                range.last + 1,
            )
        }
}

internal fun AnnotatedString.withSearchHighlights(
    highlight: BlockSearchHighlight?,
): AnnotatedString {
    // firstOccurrence defaults to 0, so this treats the string as the block's full text.
    val ranges = searchHighlightRanges(text, highlight)
    if (ranges.isEmpty()) return this
    return AnnotatedString.Builder(this).apply {
        ranges.forEach { addStyle(it.item, it.start, it.end) }
    }.toAnnotatedString()
}

/** The active occurrence's range, located by its emphasis — or null. */
internal fun AnnotatedString.activeSearchRange(highlight: BlockSearchHighlight?): TextRange? {
    val active = highlight?.colors?.highlightActive ?: return null
    // The active run is found only by its background, so this needs highlightActive to differ from
    // highlight. If the two are equal, the first highlighted run is taken.
    val span = spanStyles.firstOrNull { it.item.background == active } ?: return null
    return TextRange(span.start, span.end)
}

/** A [Rect] grown by [marginPx] top and bottom, so scrolling lands the match off the very edge. */
private fun Rect.withVerticalMargin(marginPx: Float): Rect =
    copy(top = top - marginPx, bottom = bottom + marginPx)

/**
 * The [match] rect with its top and bottom clamped to `0..containerHeight`, grown by [margin]
 * vertically, for the scroll container to bring into view.
 */
internal fun containerScrollRect(match: Rect, containerHeight: Float, margin: Float): Rect =
    match.copy(
        top = match.top.coerceIn(0f, containerHeight),
        bottom = match.bottom.coerceIn(0f, containerHeight),
    ).withVerticalMargin(margin)

/**
 * Scrolls the active occurrence in [text] into view, once per search target.
 *
 * With an attached [SearchScrollContainer], the container first brings the match (clamped to its
 * height, with a margin) into its viewport, then the text's own requester brings the match in,
 * clearing the container's pinned header height when [belowPinnedHeader] is true. Otherwise only
 * the text's own requester is used, with a margin around the match.
 *
 * Returns the [ActiveMatchScroll] whose requester, coordinates and layout the highlighted text
 * must supply.
 */
@Composable
internal fun rememberActiveMatchScroll(
    text: AnnotatedString,
    highlight: BlockSearchHighlight?,
    belowPinnedHeader: Boolean = false,
): ActiveMatchScroll {
    val activeMatchScroll = remember { ActiveMatchScroll() }
    val range = text.activeSearchRange(highlight)
    // `query` makes a new search re-fire this past the saved scrolledTarget; [scrollToken]
    // re-fires it within the same search.
    val scrollTarget = highlight?.let { Triple(it.query, it.scrollToken, range?.start) }
    // Saved across recreation, so a restored screen does not scroll again to a target it already
    // reached.
    var scrolledTarget by rememberSaveable { mutableStateOf<Triple<String, Int, Int?>?>(null) }
    val marginPx = with(LocalDensity.current) { ActiveMatchScrollMargin.toPx() }
    val scrollContainer = LocalSearchScrollContainer.current
    LaunchedEffect(range, scrollTarget, text.text) {
        if (range == null) {
            // Clearing this lets the same target scroll again if its active range comes back.
            scrolledTarget = null
            return@LaunchedEffect
        }
        // Scroll only once per target.
        if (scrollTarget == scrolledTarget) return@LaunchedEffect
        val layout = snapshotFlow { activeMatchScroll.layout }
            .filterNotNull()
            .first { it.layoutInput.text.text == text.text } // must be for the highlighted text, not a stale one
        // Set only once a matching layout exists: if the effect is cancelled while waiting, the
        // target stays unscrolled and is retried. Once set, a cancelled scroll is not retried.
        scrolledTarget = scrollTarget
        val matchRect = layout.getPathForRange(range.start, range.end).getBounds()
        if (scrollContainer == null) {
            // No container: just bring the match into the text viewport with a margin around the rect.
            activeMatchScroll.requester.bringIntoView(matchRect.withVerticalMargin(marginPx))
            return@LaunchedEffect
        }
        val contentCoordinates = activeMatchScroll.coordinates?.takeIf { it.isAttached }
        val rootCoordinates = scrollContainer.coordinates?.takeIf { it.isAttached }
        if (contentCoordinates == null || rootCoordinates == null) {
            // Nothing to map the match against: fall back to just the text viewport.
            activeMatchScroll.requester.bringIntoView(matchRect.withVerticalMargin(marginPx))
            return@LaunchedEffect
        }
        // Bring the match into the container's viewport (matchRect is relative to the text, which
        // sits at [contentTop] within the container)...
        val contentTop = rootCoordinates.localPositionOf(contentCoordinates, Offset.Zero)
        val matchInTranscript = matchRect.translate(contentTop)
        scrollContainer.requester.bringIntoView(
            containerScrollRect(matchInTranscript, rootCoordinates.size.height.toFloat(), marginPx),
        )
        // ...then bring the match into the text viewport, below the pinned header if requested.
        val headerClearance =
            if (belowPinnedHeader) scrollContainer.pinnedHeaderHeight else 0f
        // The container scrolls first, so this request acts on a text already placed in the
        // viewport. Raising the top by the header height keeps the match below the pinned header.
        activeMatchScroll.requester.bringIntoView(
            matchRect.copy(top = matchRect.top - headerClearance),
        )
    }
    return activeMatchScroll
}
