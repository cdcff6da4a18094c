package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos

import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * Reveals [targetBlocks] incrementally: a frame loop advances the revealed unit count toward
 * the total units of [targetBlocks] on every frame, at a rate that grows with the backlog.
 *
 * The reveal progress and the frame loop are keyed on [uuid], so they restart when it changes.
 */
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
@Composable
internal fun rememberRevealedBlocks(
    uuid: String,
    targetBlocks: List<Block>,
): RevealedBlocks {
    val totalUnits = remember(targetBlocks) {
        targetBlocks.fold(0) { acc, block -> acc + block.revealUnits() }
    }
    // The frame loop is keyed only on uuid, so it reads the latest total through this state
    // instead of restarting each time the blocks grow.
    val targetTotal = rememberUpdatedState(totalUnits)

    // Fractional count of revealed units, advanced every frame.
    val revealedUnitsRaw = remember(uuid) { mutableFloatStateOf(0f) }

    LaunchedEffect(uuid) {
        // Unit advance rate (units / second). Smoothed toward a rate derived from the
        // current gap: slower (but still >= MinUnitsPerSecond) when close to the target,
        // faster when far behind (see CatchUpSeconds), capped at MaxUnitsPerSecond.
        var currentRate = MinUnitsPerSecond
        var last = 0L
        while (true) {
            withFrameNanos { nanos ->
                if (last != 0L) {
                    // Caps the step at 0.1 s, so a long gap between frames adds at most a tenth of
                    // a second of progress instead of a jump.
                    val dt = ((nanos - last) / 1_000_000_000f).coerceAtMost(0.1f)
                    val deficit = targetTotal.value - revealedUnitsRaw.floatValue
                    // A deficit of 100 units asks for 250 units/s, while a deficit of 2 asks for
                    // 5, which is raised to 15. If the total shrinks below the revealed count,
                    // nothing moves backwards.
                    if (deficit > 0f) {
                        // Aim to clear the remaining gap in ~CatchUpSeconds at the current
                        // size, clamped between the minimum and maximum rates.
                        val desiredRate = (deficit / CatchUpSeconds)
                            .coerceIn(MinUnitsPerSecond, MaxUnitsPerSecond)
                        // Frame-rate independent ease-in toward desiredRate for a smooth glide.
                        val blend = (dt / RateSmoothingSeconds).coerceAtMost(1f)
                        currentRate += (desiredRate - currentRate) * blend
                        // Never reveal past the target.
                        revealedUnitsRaw.floatValue = (revealedUnitsRaw.floatValue + currentRate * dt)
                            .coerceAtMost(targetTotal.value.toFloat())
                    }
                }
                last = nanos
            }
        }
    }

    // Gate the visible slice on whole units only; derivedStateOf only notifies readers
    // when the integer part changes.
    val revealedUnitsState = remember(uuid) { derivedStateOf { revealedUnitsRaw.floatValue.toInt() } }

    return remember(targetBlocks, revealedUnitsState.value) {
        val revealed = revealedUnitsState.value
        // Also covers a total that shrank below the revealed count, so targetBlocks is shown
        // whole.
        if (revealed >= totalUnits) {
            RevealedBlocks(blocks = targetBlocks, isFullyRevealed = true)
        } else {
            RevealedBlocks(
                blocks = truncateBlocksForReveal(targetBlocks, revealed),
                isFullyRevealed = false,
            )
        }
    }
}

/**
 * solidX sits fadeWidth behind the caret in reading direction: caret 100, width 20 gives 80 in LTR
 * and 120 in RTL.
 */
internal fun trailingFade(
    lineTop: Float,
    lineBottom: Float,
    caretX: Float,
    isRtl: Boolean,
    fadeWidth: Float,
): TrailingFade = TrailingFade(
    top = lineTop,
    bottom = lineBottom,
    solidX = if (isRtl) caretX + fadeWidth else caretX - fadeWidth,
    caretX = caretX,
)

/**
 * Keeps whole blocks while [revealedUnits] covers them, then a partial copy of the first block
 * that is only partly revealed, and drops the rest.
 */
internal fun truncateBlocksForReveal(blocks: List<Block>, revealedUnits: Int): List<Block> {
    val result = ArrayList<Block>(blocks.size)
    var remaining = revealedUnits
    for (block in blocks) {
        val units = block.revealUnits()
        if (remaining >= units) {
            result.add(block)
            remaining -= units
            continue
        }
        if (remaining > 0) {
            // A null partial block ends the slice at the last whole block.
            partialBlock(block, remaining)?.let { result.add(it) }
        }
        break
    }
    return result
}

// Text length, or the summed item lengths (at least 1 per item), or 1 for blocks without either.
private fun Block.revealUnits(): Int {
    val text = this.text
    if (!text.isNullOrEmpty()) {
        return text.length
    }
    val items = this.items
    if (!items.isNullOrEmpty()) {
        // Empty items still count as 1 unit, so each item takes at least one step to reveal.
        return items.sumOf { maxOf(1, it.length) }
    }
    return 1
}

private fun partialBlock(block: Block, units: Int): Block? {
    val text = block.text
    if (!text.isNullOrEmpty()) {
        val cut = safeHtmlCutIndex(text, units)
        // There is nothing safe to show yet, so the block is omitted instead of being added empty.
        if (cut <= 0) {
            return null
        }
        // The partial copy is built from only the type and the cut text.
        return Block.Builder()
            .withType(block.type.serializedName)
            .withText(text.substring(0, cut))
            .build()
    }
    val items = block.items
    if (!items.isNullOrEmpty()) {
        var remaining = units
        val partialItems = mutableListOf<String>()
        for (item in items) {
            // Uses the same minimum of 1 as revealUnits, so the unit counts match the totals.
            val length = maxOf(1, item.length)
            if (remaining >= length) {
                partialItems.add(item)
                remaining -= length
                continue
            }
            if (remaining > 0) {
                val cut = safeHtmlCutIndex(item, remaining)
                if (cut > 0) {
                    partialItems.add(item.substring(0, cut))
                }
            }
            break
        }
        if (partialItems.isEmpty()) {
            return null
        }
        return Block.Builder()
            .withType(block.type.serializedName)
            .withItems(partialItems)
            .build()
    }
    return null
}

/**
 * Moves a cut position back so it doesn't split an HTML tag, a short HTML entity
 * or a surrogate pair.
 */
private fun safeHtmlCutIndex(text: String, index: Int): Int {
    var cut = index.coerceIn(0, text.length)
    val openTag = text.lastIndexOf('<', cut - 1)
    if (openTag >= 0) {
        val closeTag = text.indexOf('>', openTag)
        // A '>' at or after the cut means the tag would be split. For "a<b>c" cut at 3, the cut
        // moves back to 1.
        if (closeTag == -1 || closeTag >= cut) {
            cut = openTag
        }
    }
    val amp = text.lastIndexOf('&', cut - 1)
    // An '&' more than 10 characters before the cut is treated as plain text, not as a partial
    // entity.
    if (amp >= 0 && cut - amp <= 10) {
        val semicolon = text.indexOf(';', amp)
        if (semicolon == -1 || semicolon >= cut) {
            cut = amp
        }
    }
    // Backing up one char keeps a high surrogate together with its low surrogate.
    if (cut in 1 until text.length && text[cut - 1].isHighSurrogate() && text[cut].isLowSurrogate()) {
        cut--
    }
    return cut
}

private const val CatchUpSeconds = 0.4f
private const val RateSmoothingSeconds = 0.3f
private const val MinUnitsPerSecond = 15f
private const val MaxUnitsPerSecond = 2000f
