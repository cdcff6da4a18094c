/*
 * Renders a streaming message from a state flow. StreamingMessageContent collects the flow and
 * keeps only the Streaming state. It passes that state's uuid and blocks to rememberRevealedBlocks
 * and hands the resulting blocks and isFullyRevealed flag to FinStreamingRow. StreamingRevealBlock
 * draws one block with BlockView and fades it in once. While fadeTrailingEdge is set, it also
 * masks the end of the block's last text line with a gradient. That mask depends on the
 * TextLayoutResult that BlockView reports through onTextLayout, so nothing is masked until a
 * layout has arrived.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Metadata
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs
import kotlin.math.min

/**
 * Renders the streaming message collected from [stateFlow]. Nothing is rendered unless the state
 * is [StreamingMessageState.Streaming].
 */
@Composable
fun StreamingMessageContent(
    stateFlow: StateFlow<StreamingMessageState>,
    modifier: Modifier = Modifier,
    suppressAvatarHeader: Boolean = false,
) {
    val state by stateFlow.collectAsState()
    // Any other state returns early, before any reveal state is remembered, so nothing is emitted.
    val streaming = state as? StreamingMessageState.Streaming ?: return
    val revealed = rememberRevealedBlocks(streaming.uuid, streaming.blocks)
    FinStreamingRow(
        revealed.blocks,
        streaming.streamingPart,
        modifier,
        true,
        revealed.isFullyRevealed,
        suppressAvatarHeader,
    )
}

@Composable
fun StreamingRevealBlock(
    blockRenderData: BlockRenderData,
    fadeTrailingEdge: Boolean,
    modifier: Modifier = Modifier,
) {
    // Fades the block in once it has entered the composition.
    var appeared by remember { mutableStateOf(false) }
    // The Unit key makes the effect run once per entry into composition, so the 0-to-1 fade plays
    // once and recompositions do not restart it.
    LaunchedEffect(Unit) { appeared = true }
    val appearAlpha by animateFloatAsState(
        targetValue = if (appeared) 1f else 0f,
        label = "blockAppearAlpha",
    )
    // Because edgeAlpha is animated, clearing fadeTrailingEdge eases the mask away instead of
    // snapping the tail to full opacity.
    val edgeAlpha by animateFloatAsState(
        targetValue = if (fadeTrailingEdge) 1f else 0f,
        label = "trailingEdgeAlpha",
    )
    // Trailing-edge reveal: apply a DstIn fade brush at the end of the block's last text line,
    // on the side given by the bidi direction of the last character.
    val density = LocalDensity.current
    val fadeWidthPx = with(density) { TrailingFadeWidth.toPx() }
    // Holds the latest layout written by onTextLayout; it is read inside the draw lambda, where
    // the mask geometry comes from.
    val paragraphLayout = remember { mutableStateOf<TextLayoutResult?>(null) }
    BlockView(
        modifier = modifier.graphicsLayer {
            // Offscreen compositing confines the DstIn blend to this block's own pixels rather
            // than everything already drawn behind it.
            compositingStrategy = CompositingStrategy.Offscreen
            alpha = appearAlpha
        }.drawWithContent {
            drawContent()
            val layout = paragraphLayout.value
            // The mask is skipped when the edge has faded out, when no layout has arrived yet, or
            // when the text has no lines.
            if (edgeAlpha > 0f && layout != null && layout.lineCount > 0) {
                val lastLine = layout.lineCount - 1
                val end = layout.getLineEnd(lastLine)
                // For example, a last line ending at offset 10 gives caret 9, whose bidi run
                // decides the fade side; an end of 0 stays at 0.
                val caret = (end - 1).coerceAtLeast(0) // last char of the line
                val bounds = trailingFade(
                    lineTop = layout.getLineTop(lastLine),
                    lineBottom = layout.getLineBottom(lastLine),
                    caretX = layout.getHorizontalPosition(end, usePrimaryDirection = false),
                    isRtl = layout.getBidiRunDirection(offset = caret) == ResolvedTextDirection.Rtl,
                    fadeWidth = fadeWidthPx,
                )

                // The gradient runs from opaque at solidX to alpha 1 - edgeAlpha at the caret.
                // With edgeAlpha 1 the line end becomes fully transparent, and at 0.5 it keeps
                // half its opacity.
                val brush = Brush.horizontalGradient(
                    0f to Color.White,
                    1f to Color.White.copy(alpha = 1f - edgeAlpha),
                    startX = bounds.solidX, // fully visible side
                    endX = bounds.caretX, // "end" = caret at line end
                )
                // min and abs give the rectangle a positive size whichever side the caret is on;
                // solidX 200 and caretX 136 give left 136 and width 64.
                drawRect(
                    brush = brush,
                    topLeft = Offset(min(bounds.solidX, bounds.caretX), bounds.top),
                    size = Size(abs(bounds.caretX - bounds.solidX), bounds.bottom - bounds.top),
                    blendMode = BlendMode.DstIn,
                )
            }
        },
        blockRenderData = blockRenderData,
        onTextLayout = { paragraphLayout.value = it },
    )
}

@IntercomPreviews
@Composable
private fun StreamingMessageContentPreview() {
    IntercomTheme {
        StreamingMessageContent(
            stateFlow = CannedStreamingSource(
                markdown = "Fin is being … **Ponder it more carefully** then `formulate`.\n\n" +
                    "1. Tempering …\n2. Heating …\n3. Adding …\n" +
                    "\n\nShifting …\n",
            ),
        )
    }
}

private val previewMetadata = Metadata(
    name = "Fin",
    jobTitle = "AI Agent",
    timestamp = 1_726_738_186L,
    avatarUrls = listOf(Avatar.Builder().withInitials("F")),
)

/**
 * Width of the fade zone, converted to pixels with the current density before drawing.
 */
private val TrailingFadeWidth = 64.dp
