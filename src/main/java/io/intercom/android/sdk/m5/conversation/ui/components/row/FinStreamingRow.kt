package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.models.Participant
import io.intercom.android.sdk.models.StreamingPart
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The blocks revealed so far, and whether the reveal has reached the end of what arrived.
 */
internal data class RevealedBlocks(val blocks: List<Block>, val isFullyRevealed: Boolean)

/**
 * A Fin answer while it is written: who writes it, then its blocks; the last one fades at its end until the
 * reveal has caught up.
 */
@Composable
internal fun FinStreamingRow(
    blocks: List<Block>,
    streamingPart: StreamingPart,
    modifier: Modifier,
    isStreaming: Boolean,
    isCaughtUp: Boolean,
    suppressAvatarHeader: Boolean,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (!suppressAvatarHeader) {
            Text(streamingPart.author.name, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
        }
        blocks.forEachIndexed { index, block ->
            StreamingRevealBlock(
                blockRenderData = BlockRenderData(block, isStreaming),
                fadeTrailingEdge = index == blocks.lastIndex && !isCaughtUp,
            )
        }
    }
}

/**
 * A fixed answer for the preview, written in a little markdown: paragraphs, **bold**, `code` and "1." lists.
 */
internal fun CannedStreamingSource(markdown: String): StateFlow<StreamingMessageState> {
    val blocks = markdown.split(Regex("\n\\s*\n")).map { it.trim() }.filter { it.isNotEmpty() }.map { chunk ->
        val html = { line: String ->
            line.replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>$1</b>").replace(Regex("`(.+?)`"), "<code>$1</code>")
        }
        val lines = chunk.lines()
        if (lines.all { it.matches(Regex("\\d+\\. .*")) }) {
            Block.Builder().withType(BlockType.ORDEREDLIST.serializedName).withItems(lines.map { html(it.substringAfter(". ")) }).build()
        } else {
            Block.Builder().withType(BlockType.PARAGRAPH.serializedName).withText(html(chunk)).build()
        }
    }
    return MutableStateFlow(StreamingMessageState.Streaming("canned", blocks, StreamingPart(Participant(name = "Fin", isBot = true)), 0))
}
