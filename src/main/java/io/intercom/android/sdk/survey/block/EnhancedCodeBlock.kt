/*
 * Renders a message block as a bordered code panel with a header row over a scrollable,
 * line-numbered code body. EnhancedCodeBlock uses the block's highlighted HTML when it is not
 * blank and its plain text otherwise. It parses that into styled text for display and a plain
 * string for copying and counting lines. The mode sets the corner radius, the height cap, whether
 * the body fills the remaining height, and whether the header shows an expand or a close button.
 * The header shows a check icon for 1.5 seconds after a copy, using a remembered flag that is
 * cleared by a LaunchedEffect. ExpandedCodeBlockDialog shows the same composable full-screen in a
 * dialog, and the preview functions render sample blocks.
 */
package io.intercom.android.sdk.survey.block

import android.content.ClipData
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.text.HtmlCompat

import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.logger.LumberMill
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders code blocks as monospace text with line numbers,
 * copy support, and user-triggered fullscreen expansion.
 */

internal val TWIG = LumberMill.getLogger()

/**
 * Caps the height of an inline block; taller code scrolls vertically inside the body instead of
 * growing the surrounding content.
 */
private val CODE_BLOCK_MAX_HEIGHT = 416.dp

private val CODE_BLOCK_CORNER_RADIUS = 8.dp

private val CODE_BLOCK_EXPANDED_CORNER_RADIUS = 12.dp

/**
 * How long, in milliseconds, the check icon replaces the copy icon after the copy button is
 * pressed.
 */
private const val COPY_CONFIRMATION_DURATION_MS = 1500L

private val HEADER_ICON_SIZE = 20.dp

private val HEADER_ICON_BUTTON_SIZE = 40.dp

private val GUTTER_TO_CODE_SPACING = 20.dp

/**
 * Margin between the dialog edges and the expanded block, applied inside the safe-drawing insets.
 */
private val EXPANDED_DIALOG_MARGIN = 16.dp

/**
 * Builds styled text and a plain string from the block, then stacks the header above the body in
 * one clipped, bordered column; a non-null shape overrides the mode-based rounded corners.
 */
@Composable
public fun EnhancedCodeBlock(
    block: Block,
    modifier: Modifier = Modifier,
    mode: CodeBlockMode = CodeBlockMode.Inline(),
    shape: Shape? = null,
) {
    val codeBlockContainerColor = IntercomTheme.colors.container.codeBlock
    val codeBlockBorderColor = IntercomTheme.colors.border.neutral
    val codeBlockTextColor = IntercomTheme.colors.text.default
    val codeBlockMutedTextColor = IntercomTheme.colors.text.muted
    val codeBlockIconColor = IntercomTheme.colors.icon.muted
    val syntaxColors = IntercomTheme.colors.syntax
    val codeBlockTextStyle = IntercomTheme.typography.type04.copy(fontFamily = FontFamily.Monospace)
    val defaultCornerRadius = when (mode) {
        is CodeBlockMode.Expanded -> CODE_BLOCK_EXPANDED_CORNER_RADIUS
        is CodeBlockMode.Inline -> CODE_BLOCK_CORNER_RADIUS
    }
    val codeBlockShape = shape ?: RoundedCornerShape(defaultCornerRadius)
    // Blank highlighted HTML counts as absent, so a value like "   " falls back to the block's raw
    // text.
    val highlightedHtml = block.highlightedHtml.takeIf { it.isNotBlank() }
    val codeText = highlightedHtml
        ?.toSyntaxHighlightedHtml(syntaxColors, codeBlockTextColor)
        ?: block.text
    // Indentation is prepared before parsing because HTML parsing collapses runs of whitespace.
    val spanned = HtmlCompat.fromHtml(codeText.preserveCodeIndentation(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    val context = LocalContext.current
    val highlighted = spanned.toAnnotatedString(context)
    // This plain string feeds both the copy action and the line count; trimming the end stops a
    // trailing newline from adding an empty numbered line, so "a\nb\n" becomes "a\nb" and counts 2
    // lines.
    val displayedCode = spanned.toString().replace('\u00A0', ' ').trimEnd()
    // lines() returns one element for an empty string, so the gutter always shows at least "1".
    val lineCount = remember(displayedCode) {
        displayedCode.lines().size
    }

    // Only inline mode gets the height cap; expanded mode keeps the caller's modifier so it can
    // fill the dialog.
    val containerModifier = when (mode) {
        is CodeBlockMode.Expanded -> modifier
        is CodeBlockMode.Inline -> modifier.heightIn(max = CODE_BLOCK_MAX_HEIGHT)
    }

    // Clipping comes before the background so the fill follows the rounded shape, and the border
    // uses the same shape so its outline matches.
    Column(
        modifier = containerModifier
            .fillMaxWidth()
            .clip(codeBlockShape)
            .background(codeBlockContainerColor)
            .border(
                width = 1.dp,
                color = codeBlockBorderColor,
                shape = codeBlockShape,
            ),
    ) {
        CodeBlockHeader(displayedCode, codeBlockIconColor, codeBlockMutedTextColor, mode)
        CodeBlockBody(
            isExpanded = mode is CodeBlockMode.Expanded,
            lineCount = lineCount,
            highlighted = highlighted,
            codeBlockTextColor = codeBlockTextColor,
            codeBlockMutedTextColor = codeBlockMutedTextColor,
            codeBlockTextStyle = codeBlockTextStyle,
        )
    }
}

/**
 * In expanded mode, weight(1f) makes the body take all height left below the header. In inline
 * mode, fill = false lets it shrink to its content while staying within the remaining space under
 * the height cap. In both cases, overflow scrolls vertically.
 */
@Composable
private fun ColumnScope.CodeBlockBody(
    isExpanded: Boolean,
    lineCount: Int,
    highlighted: AnnotatedString,
    codeBlockTextColor: Color,
    codeBlockMutedTextColor: Color,
    codeBlockTextStyle: TextStyle,
) {
    val codePaneModifier = if (isExpanded) {
        Modifier
            .fillMaxWidth()
            .weight(1f)
    } else {
        Modifier
            .fillMaxWidth()
            .weight(1f, fill = false)
    }
    // Vertical scrolling wraps both the gutter and the code so the numbers move with their lines;
    // horizontal scrolling is applied to the code text only, so the gutter stays fixed while wide
    // lines scroll.
    Box(
        modifier = codePaneModifier
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart,
    ) {
        // Code is always laid out left to right, even in RTL locales
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Ltr,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
            ) {
                LineNumberGutter(
                    lineCount = lineCount,
                    codeBlockTextStyle = codeBlockTextStyle,
                    codeBlockTextColor = codeBlockMutedTextColor,
                    modifier = Modifier.padding(start = 12.dp, end = GUTTER_TO_CODE_SPACING),
                )
                // Turning off soft wrap keeps each source line on one visual line, so rows match
                // the gutter numbers one to one.
                Text(
                    text = highlighted,
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(end = 16.dp),
                    color = codeBlockTextColor,
                    overflow = TextOverflow.Visible,
                    softWrap = false,
                    style = codeBlockTextStyle,
                )
            }
        }
    }
}

/**
 * Right-aligns the numbers by left-padding each one to the width of the largest. With lineCount
 * 12, this gives " 1" to " 9" and then "10" to "12", and the monospace style lines up the columns.
 * The numbers are joined by newlines with none at the end, so the gutter has exactly lineCount
 * rows.
 */
@Composable
private fun LineNumberGutter(
    lineCount: Int,
    codeBlockTextStyle: TextStyle,
    codeBlockTextColor: Color,
    modifier: Modifier = Modifier,
) {
    val lineNumberDigits = lineCount.toString().length
    val lineNumbers = remember(lineCount) {
        buildString {
            for (index in 1..lineCount) {
                if (index > 1) append('\n')
                append(index.toString().padStart(lineNumberDigits))
            }
        }
    }
    Text(
        text = lineNumbers,
        modifier = modifier.semantics {
            contentDescription = "Line numbers 1 to $lineCount"
        },
        color = codeBlockTextColor,
        style = codeBlockTextStyle,
    )
}

/**
 * Shows the lowercased label, a copy button whose icon swaps to a check after copying, and one
 * mode-specific button: expand or close.
 */
@Composable
private fun CodeBlockHeader(
    displayedCode: String,
    codeBlockIconColor: Color,
    codeBlockMutedTextColor: Color,
    mode: CodeBlockMode,
) {
    val clipboard = LocalClipboard.current
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    // The state object itself is passed to the copy helper, and the delegated variable below reads
    // and writes the same state.
    val copied = remember { mutableStateOf(false) }
    var showCopiedFeedback by copied
    // The effect restarts whenever the flag changes value; while it is true, it waits 1500 ms and
    // then resets it. Setting it to true again while it is already true does not change the key,
    // so the running timer is not restarted.
    LaunchedEffect(showCopiedFeedback) {
        if (showCopiedFeedback) {
            delay(COPY_CONFIRMATION_DURATION_MS)
            showCopiedFeedback = false
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 12.dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1f makes the label take the free width, pushing the buttons to the end; long
        // labels are ellipsized on one line.
        Text(
            text = stringResource(R.string.intercom_code_block_label).lowercase(),
            modifier = Modifier.weight(1f),
            color = codeBlockMutedTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = IntercomTheme.typography.type05,
        )
        // The click lambda is recreated only when the scope, clipboard, code or haptic handle
        // changes. It launches the copy in the composition's coroutine scope, so pending work is
        // cancelled when the header leaves composition.
        val copyCodeAction: () -> Unit = remember(coroutineScope, clipboard, displayedCode, haptic) {
            {
                coroutineScope.launch { copyCodeToClipboard(clipboard, displayedCode, haptic, copied) }
            }
        }
        IconButton(
            onClick = copyCodeAction,
            modifier = Modifier
                .size(HEADER_ICON_BUTTON_SIZE)
                .semantics {
                    contentDescription = "Copy code"
                    role = Role.Button
                },
        ) {
            // The icon has no description of its own because the enclosing button's semantics
            // already supply the label and role.
            Icon(
                painter = painterResource(
                    if (showCopiedFeedback) {
                        io.intercom.android.sdk.ui.R.drawable.intercom_ic_check
                    } else {
                        io.intercom.android.sdk.ui.R.drawable.intercom_ic_copy
                    },
                ),
                contentDescription = null,
                modifier = Modifier.size(HEADER_ICON_SIZE),
                tint = codeBlockIconColor,
            )
        }
        // Inline mode shows the expand button only when onExpand is non-null; expanded mode always
        // shows a close button wired to onClose.
        when (mode) {
            is CodeBlockMode.Inline -> {
                mode.onExpand?.let { onExpand ->
                    IconButton(
                        onClick = onExpand,
                        modifier = Modifier
                            .size(HEADER_ICON_BUTTON_SIZE)
                            .semantics {
                                contentDescription = "Expand code"
                                role = Role.Button
                            },
                    ) {
                        Icon(
                            painter = painterResource(io.intercom.android.sdk.ui.R.drawable.intercom_ic_expand),
                            contentDescription = null,
                            modifier = Modifier.size(HEADER_ICON_SIZE),
                            tint = codeBlockIconColor,
                        )
                    }
                }
            }

            is CodeBlockMode.Expanded -> {
                IconButton(
                    onClick = mode.onClose,
                    modifier = Modifier
                        .size(HEADER_ICON_BUTTON_SIZE)
                        .semantics {
                            contentDescription = "Close expanded code"
                            role = Role.Button
                        },
                ) {
                    Icon(
                        painter = painterResource(io.intercom.android.sdk.ui.R.drawable.intercom_ic_close),
                        contentDescription = null,
                        modifier = Modifier.size(HEADER_ICON_SIZE),
                        tint = codeBlockIconColor,
                    )
                }
            }
        }
    }
}

/**
 * Shows the block in Expanded mode inside a dialog. usePlatformDefaultWidth = false lets the
 * dialog span the full window width. Safe-drawing insets are applied first, then the margin, then
 * fillMaxSize. onDismiss handles both the dialog's own dismiss requests and the close button.
 */
@Composable
public fun ExpandedCodeBlockDialog(
    block: Block,
    onDismiss: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        EnhancedCodeBlock(
            block = block,
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(EXPANDED_DIALOG_MARGIN)
                .fillMaxSize(),
            mode = CodeBlockMode.Expanded(onClose = onDismiss),
        )
    }
}

/**
 * The previews render sample blocks from PreviewRepository: plain, highlighted, long,
 * newline-delimited and wide code, in inline mode under IntercomTheme.
 */
@IntercomPreviews
@Composable
public fun EnhancedCodeBlockPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = PreviewRepository.codeBlock(),
        )
    }
}

@IntercomPreviews
@Composable
public fun EnhancedCodeBlockHighlightedPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = PreviewRepository.highlightedCodeBlock(),
        )
    }
}

@IntercomPreviews
@Composable
public fun EnhancedCodeBlockLongPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = PreviewRepository.longCodeBlock(),
        )
    }
}

@IntercomPreviews
@Composable
public fun EnhancedCodeBlockNewlineDelimitedPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = PreviewRepository.newlineDelimitedCodeBlock(),
        )
    }
}

@IntercomPreviews
@Composable
public fun EnhancedCodeBlockWidePreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = PreviewRepository.wideCodeBlock(),
        )
    }
}

/**
 * Forces a right-to-left layout around a wide block to show that the body still lays out code left
 * to right; unlike the other previews, it does not wrap the block in IntercomTheme.
 */
@IntercomPreviews
@Composable
public fun EnhancedCodeBlockRtlPreview() {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        EnhancedCodeBlock(
            block = PreviewRepository.wideCodeBlock(),
        )
    }
}

/**
 * Renders expanded mode filling the preview area, with a close callback that does nothing.
 */
@IntercomPreviews
@Composable
public fun ExpandedCodeBlockPreview() {
    IntercomTheme {
        EnhancedCodeBlock(
            block = PreviewRepository.highlightedCodeBlock(),
            modifier = Modifier.fillMaxSize(),
            mode = CodeBlockMode.Expanded(onClose = {}),
        )
    }
}
