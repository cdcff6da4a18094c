/*
 * Renders one content Block in Compose, chosen by its type. Code blocks, and table blocks when the
 * table flag is on, get an inline view plus a dialog that opens on expand. Lists are drawn one
 * item per row, and everything else goes through BlockText. BlockText turns the block's HTML into
 * an AnnotatedString with this package's helpers: inline source links are stripped, code is made
 * monospace, spans are carried into Compose, and search highlights are layered on top.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.search.rememberActiveMatchScroll
import io.intercom.android.sdk.m5.conversation.search.searchHighlight
import io.intercom.android.sdk.m5.conversation.search.withSearchHighlights
import io.intercom.android.sdk.m5.finTableBlocksEnabled
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * A block to render, and whether it is part of an answer that is still streaming.
 */
data class BlockRenderData(val block: Block, val isStreaming: Boolean = false)

/**
 * Renders one block: text (with the search's highlights), lists, code and tables; code and tables expand into
 * their dialogs.
 */
@Composable
fun BlockView(modifier: Modifier = Modifier, blockRenderData: BlockRenderData, onTextLayout: (TextLayoutResult) -> Unit = {}) {
    val block = blockRenderData.block
    // One expanded flag serves both the code and the table branch. It is remembered per BlockView,
    // so it survives recomposition but starts false again if the composable leaves the
    // composition.
    var expanded by remember { mutableStateOf(false) }
    when {
        block.type == BlockType.CODE -> {
            EnhancedCodeBlock(block, modifier, CodeBlockMode.Inline(onExpand = { expanded = true }))
            if (expanded) ExpandedCodeBlockDialog(block) { expanded = false }
        }
        // With finTableBlocksEnabled off, a TABLE block falls through to the else branch and is
        // shown as block text.
        block.type == BlockType.TABLE && finTableBlocksEnabled -> {
            TableBlock(block, modifier, TableBlockMode.Inline(onExpand = { expanded = true }), isStreaming = blockRenderData.isStreaming)
            if (expanded) ExpandedTableBlockDialog(block) { expanded = false }
        }
        block.type == BlockType.ORDEREDLIST || block.type == BlockType.UNORDEREDLIST -> Column(modifier) {
            // Blank items are dropped before numbering, so ["a", " ", "b"] shows "1. a" and "2.
            // b".
            renderableListItems(block.items).forEachIndexed { index, item ->
                Row {
                    Text(if (block.type == BlockType.ORDEREDLIST) "${index + 1}. " else "• ", style = IntercomTheme.typography.type04)
                    BlockText(item, block, onTextLayout)
                }
            }
        }
        else -> BlockText(block.text, block, onTextLayout, modifier)
    }
}

@Composable
private fun BlockText(html: String, block: Block, onTextLayout: (TextLayoutResult) -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val highlight = block.searchHighlight()
    // The order matters. Inline source links are removed and code tags become tt on the raw HTML
    // before it is parsed. The Spanned result is then mapped to Compose styles, and highlights are
    // applied last, on the final text.
    val text = HtmlCompat.fromHtml(extractInlineSources(html).second.rewriteInlineCodeToMonospace(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        .toAnnotatedString(context)
        .withSearchHighlights(highlight)
    val scroll = rememberActiveMatchScroll(text, highlight)
    val style = when (block.type) {
        BlockType.HEADING -> IntercomTheme.typography.type01.copy(fontWeight = FontWeight.Bold)
        BlockType.SUBHEADING -> IntercomTheme.typography.type04.copy(fontWeight = FontWeight.Bold)
        else -> IntercomTheme.typography.type04
    }
    // Each layout result is stored on the scroll helper before it is passed on to the caller's
    // onTextLayout.
    Text(
        text = text,
        modifier = modifier.then(scroll.modifier).padding(vertical = 2.dp),
        color = IntercomTheme.colors.text.default,
        style = style,
        onTextLayout = {
            scroll.layout = it
            onTextLayout(it)
        },
    )
}
