/*
 * Renders a table block as a captioned, rounded card whose body is a custom grid layout, plus a
 * full-screen expanded dialog and previews. TableBlock turns the block into a model and shows a
 * header with an expand or close action. Below the header it shows either a shimmering
 * placeholder, while streaming with no body rows, or a TableBody. TableBody wraps the grid in
 * vertical and horizontal scrolling and passes its vertical scroll state down. TableGrid's measure
 * policy reads that state at placement time to pin the header row. The grid's Layout must emit its
 * content as cells row by row, then dividers, then the header background, because the measure
 * policy slices by those indexes.
 */
package io.intercom.android.sdk.survey.block

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.TableCell
import io.intercom.android.sdk.blocks.lib.models.TableRow
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Height cap applied only to inline tables; taller content scrolls inside the body instead.
 */
private val TABLE_MAX_HEIGHT = 370.dp

/**
 * Corner radius used when no shape is passed in; the expanded form uses the larger radius below.
 */
private val TABLE_CORNER_RADIUS = 8.dp
private val TABLE_EXPANDED_CORNER_RADIUS = 12.dp
/**
 * Widest a cell may be measured; longer text wraps within it, and the value is also handed to
 * columnWidths with every measured cell width.
 */
private val TABLE_MAX_COLUMN_WIDTH = 220.dp
/**
 * Gap added between adjacent columns, so n columns get n − 1 gaps.
 */
private val TABLE_COLUMN_SPACING = 16.dp
/**
 * Applied above and below each cell's text, so every row height gains twice this value.
 */
private val TABLE_CELL_VERTICAL_PADDING = 8.dp
private val TABLE_HORIZONTAL_PADDING = 16.dp
/**
 * Extra space below the last row, added to the grid's total height.
 */
private val TABLE_BOTTOM_PADDING = 8.dp
/**
 * Thickness of each row divider, which is drawn inside the bottom edge of the row above it.
 */
private val TABLE_DIVIDER_HEIGHT = 1.dp
private val HEADER_ICON_SIZE = 20.dp
/**
 * Touch size the header action keeps even when its layout box is shorter.
 */
private val HEADER_ICON_BUTTON_SIZE = 40.dp
private val TABLE_HEADER_TOP_PADDING = 16.dp
private val EXPANDED_DIALOG_MARGIN = 16.dp
/**
 * Shared by the body fade-in and the expand button's fade in and out.
 */
private const val TABLE_REVEAL_DURATION_MS = 500
/**
 * Length of one left-to-right sweep of the generating shimmer, which repeats forever.
 */
private const val TABLE_SHIMMER_DURATION_MS = 1200
private val TABLE_GENERATING_PLACEHOLDER_BOTTOM_PADDING = 16.dp

/**
 * Entry point for both modes: inline tables are height-capped and may offer an expand action,
 * while expanded tables fill their given size and offer close. isStreaming only changes how things
 * first appear: the placeholder while no body rows exist, then fade-ins once they do.
 */
@Composable
internal fun TableBlock(
    block: Block,
    modifier: Modifier = Modifier,
    mode: TableBlockMode = TableBlockMode.Inline(),
    shape: Shape? = null,
    isStreaming: Boolean = false,
) {
    // Keyed on block, so a new Block object during streaming yields a fresh model, while
    // recompositions with the same block reuse the old one.
    val model = remember(block) { block.toTableModel() }
    // A table with no columns renders nothing at all, not even the header.
    if (model.columnCount == 0) return

    val isExpanded = mode is TableBlockMode.Expanded
    // While streaming, keep the generating placeholder until the model reports real rows.
    val isGeneratingTable = isStreaming && model.rows.isEmpty()
    // A caller-supplied shape overrides both radii and is used for both clip and border, so the
    // fill and the outline share one outline.
    val tableShape = shape ?: RoundedCornerShape(
        if (isExpanded) TABLE_EXPANDED_CORNER_RADIUS else TABLE_CORNER_RADIUS,
    )
    // Only inline tables get the height cap; the expanded table takes whatever height the dialog
    // gives it.
    val tableModifier = if (isExpanded) modifier else modifier.heightIn(max = TABLE_MAX_HEIGHT)

    // Clip comes before background and border so the fill stays within the rounded corners.
    Column(
        modifier = tableModifier
            .fillMaxWidth()
            .clip(tableShape)
            .background(IntercomTheme.colors.container.codeBlock)
            .border(1.dp, IntercomTheme.colors.border.neutral, tableShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A blank caption falls back to the generic table label, so the header always has a title.
        val title = if (block.caption.isBlank()) {
            stringResource(R.string.intercom_data_table)
        } else {
            block.caption
        }

        // The expand button is hidden only while the placeholder shows, so it can appear as soon
        // as the first body row arrives.
        TableHeader(
            title = title,
            mode = mode,
            showExpandAffordance = !isGeneratingTable,
            isStreaming = isStreaming,
        )

        // Expanded fills the remaining height; inline wraps its content under the outer height cap.
        val bodyModifier = if (isExpanded) Modifier.weight(1f) else Modifier.weight(1f, fill = false)
        if (isGeneratingTable) {
            // Takes the same weighted modifier as the body, so swapping placeholder for body keeps
            // the same layout slot.
            GeneratingTablePlaceholder(modifier = bodyModifier)
        } else {
            // Fades the body in when it first appears while streaming; otherwise it starts fully visible.
            val bodyAlpha = remember { Animatable(if (isStreaming) 0f else 1f) }
            // Runs once per entry; when not streaming the alpha is already 1 and nothing animates.
            LaunchedEffect(Unit) {
                if (isStreaming) {
                    bodyAlpha.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = TABLE_REVEAL_DURATION_MS,
                            easing = LinearEasing,
                        ),
                    )
                }
            }
            // The alpha is read inside the graphicsLayer block, so each animation frame updates
            // the layer instead of recomposing the body.
            TableBody(
                model = model,
                isExpanded = isExpanded,
                modifier = bodyModifier.graphicsLayer { alpha = bodyAlpha.value },
            )
        }
    }
}

/**
 * Lays out the title and the single mode-specific action in one row. Inline keeps the title to one
 * ellipsised line centred against a 40dp button. Expanded lets the title wrap and aligns it to the
 * top. It also gives the close button a box one title line tall, so the button lines up with the
 * first line of the title.
 */
@Composable
private fun TableHeader(
    title: String,
    mode: TableBlockMode,
    showExpandAffordance: Boolean,
    isStreaming: Boolean,
) {
    val isExpanded = mode is TableBlockMode.Expanded
    // Shared by the title and the accessory height, so in expanded mode the action box matches the
    // title's first line.
    val titleStyle = IntercomTheme.typography.type04Point5.copy(fontWeight = FontWeight.SemiBold)
    // Expanded mode sizes the action to the title's line height; inline uses the icon button size.
    val headerAccessoryHeight = if (isExpanded) {
        // Converts the title style's line height to dp at the current density.
        with(LocalDensity.current) { titleStyle.lineHeight.toDp() }
    } else {
        HEADER_ICON_BUTTON_SIZE
    }
    // The close button keeps its full 40dp size centred on a box one line tall, so it overhangs
    // that box. With a 24dp line height its bottom edge lands at 16 + 12 + 20 = 48dp, and this
    // minimum keeps the header at least that tall.
    val headerMinHeight = TABLE_HEADER_TOP_PADDING +
        (headerAccessoryHeight / 2) +
        (HEADER_ICON_BUTTON_SIZE / 2)
    // In expanded mode the minimum height is applied before the padding, so it counts the top
    // padding that headerMinHeight already includes.
    val headerModifier = Modifier
        .fillMaxWidth()
        .then(
            if (isExpanded) {
                Modifier.heightIn(min = headerMinHeight)
            } else {
                Modifier
            },
        )
        .padding(
            start = 16.dp,
            top = TABLE_HEADER_TOP_PADDING,
            end = 12.dp,
            bottom = 8.dp,
        )

    Row(
        modifier = headerModifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = if (isExpanded) Alignment.Top else Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all width left over after the action, keeping the action
        // pinned to the end of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = IntercomTheme.colors.text.default,
            maxLines = if (isExpanded) Int.MAX_VALUE else 1,
            overflow = if (isExpanded) TextOverflow.Clip else TextOverflow.Ellipsis,
            style = titleStyle,
        )

        // Covers both modes; only inline can end up with no action, when it has no onExpand
        // callback.
        when (mode) {
            is TableBlockMode.Inline -> {
                // Copied into a local so the null check smart-casts it for the onClick passed
                // below.
                val onExpand = mode.onExpand
                if (onExpand != null) {
                    // While streaming it starts hidden so the button fades in once rows arrive.
                    // Otherwise it starts at its target and appears without animating.
                    val visibleState = remember {
                        MutableTransitionState(if (isStreaming) false else showExpandAffordance)
                    }.apply { targetState = showExpandAffordance }
                    // Driven by a remembered state rather than a boolean so it can start hidden
                    // and fade in; when streaming and rows already exist, the initial false with
                    // target true fades the button in.
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = fadeIn(tween(durationMillis = TABLE_REVEAL_DURATION_MS, easing = LinearEasing)),
                        exit = fadeOut(tween(durationMillis = TABLE_REVEAL_DURATION_MS, easing = LinearEasing)),
                    ) {
                        // The spoken label is a fixed string set on the button's semantics, not on
                        // the icon.
                        TableHeaderAction(
                            iconRes = io.intercom.android.sdk.ui.R.drawable.intercom_ic_expand,
                            description = "Expand table",
                            tint = IntercomTheme.colors.icon.muted,
                            onClick = onExpand,
                            layoutHeight = headerAccessoryHeight,
                        )
                    }
                }
            }
            is TableBlockMode.Expanded -> TableHeaderAction(
                iconRes = io.intercom.android.sdk.ui.R.drawable.intercom_ic_close,
                description = "Close expanded table",
                tint = IntercomTheme.colors.icon.muted,
                onClick = mode.onClose,
                layoutHeight = headerAccessoryHeight,
            )
        }
    }
}

/**
 * Centres a 40dp icon button in a box of layoutHeight; requiredSize keeps the button at 40dp even
 * when the box is shorter. With a 24dp box, the button overhangs by 8dp above and below.
 */
@Composable
private fun TableHeaderAction(
    @DrawableRes iconRes: Int,
    description: String,
    tint: Color,
    onClick: () -> Unit,
    layoutHeight: Dp,
) {
    Box(
        modifier = Modifier.height(layoutHeight),
        contentAlignment = Alignment.Center,
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .requiredSize(HEADER_ICON_BUTTON_SIZE)
                .semantics {
                    // The button's semantics carry the label and role, and the icon below passes
                    // null, so the description is announced once.
                    contentDescription = description
                    role = Role.Button
                },
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(HEADER_ICON_SIZE),
                tint = tint,
            )
        }
    }
}

/**
 * Scrolls the grid vertically within whatever height the parent allows, and horizontally when the
 * grid is wider than the viewport. The vertical state is created here so the grid can read it when
 * placing the header.
 */
@Composable
private fun TableBody(
    model: TableModel,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
) {
    val verticalScrollState = rememberScrollState()
    // BoxWithConstraints supplies maxWidth, the width measured before horizontalScroll removes the
    // limit for its child.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(state = verticalScrollState),
    ) {
        val density = LocalDensity.current
        // The grid sits inside horizontalScroll, which gives it an unbounded max width, so the
        // viewport width has to be handed in separately to size a narrow table.
        val availableWidthPx = with(density) { maxWidth.roundToPx() }
        // The same vertical scroll state is passed down so the grid can pin its header row at the
        // current scroll offset.
        TableGrid(
            model = model,
            availableWidthPx = availableWidthPx,
            verticalScrollState = verticalScrollState,
            modifier = Modifier.horizontalScroll(rememberScrollState()),
        )
    }
}

/**
 * Draws the generating label in the muted colour and sweeps a brighter band across it on an
 * endless loop, painted only over the glyphs.
 */
@Composable
private fun GeneratingTablePlaceholder(modifier: Modifier = Modifier) {
    val shimmerTransition = rememberInfiniteTransition(label = "TableGeneratingShimmer")
    // Rises linearly from 0 to 1 over each cycle and then restarts at 0, which the draw block
    // turns into a repeating left-to-right sweep.
    val shimmerProgress by shimmerTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = TABLE_SHIMMER_DURATION_MS,
                easing = LinearEasing,
            ),
        ),
        label = "TableGeneratingShimmerProgress",
    )
    val shimmerBase = IntercomTheme.colors.text.muted
    val shimmerHighlight = IntercomTheme.colors.text.default
    val placeholderLabel = stringResource(R.string.intercom_generating_table)
    val placeholderStyle = IntercomTheme.typography.type04Point5
    Text(
        text = placeholderLabel,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = TABLE_HORIZONTAL_PADDING,
                end = TABLE_HORIZONTAL_PADDING,
                top = TABLE_CELL_VERTICAL_PADDING,
                bottom = TABLE_GENERATING_PLACEHOLDER_BOTTOM_PADDING,
            )
            .graphicsLayer(alpha = 0.99f)
            .drawWithContent {
                // The text is drawn first so that the SrcAtop rectangle below paints the gradient
                // only where glyph pixels already exist, and the 0.99 alpha layer applied above
                // keeps that blend inside the text's own layer rather than against what lies
                // behind it.
                drawContent()
                // Progress 0..1 maps to −1..1, so the gradient start runs from −width to +width.
                // At progress 0.5 the gradient spans 0..width with the highlight colour at
                // width/2; outside the gradient the base colour is used.
                val sweepAmount = (shimmerProgress * 2f) - 1f
                // The gradient band is one full text width wide, from base to highlight and back
                // to base.
                val sweepWidth = size.width
                val highlightCenter = sweepAmount * sweepWidth
                // At progress 0.25, sweepAmount is −0.5, so on 200px text the band runs from −100
                // to 100 with the highlight at x = 0, the left edge.
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            shimmerBase,
                            shimmerHighlight,
                            shimmerBase,
                        ),
                        start = Offset(highlightCenter, 0f),
                        end = Offset(highlightCenter + sweepWidth, 0f),
                    ),
                    blendMode = BlendMode.SrcAtop,
                )
            },
        color = shimmerBase,
        style = placeholderStyle,
    )
}

/**
 * Measures every cell once under a capped width, derives column widths and row heights, and places
 * cells and dividers in a custom Layout sized to the wider of the content and the viewport. The
 * header row and its divider are placed at the current vertical scroll offset, so they stay at the
 * top of the visible area while body rows scroll under them. Horizontally the header still moves
 * with the grid.
 */
@Composable
private fun TableGrid(
    model: TableModel,
    availableWidthPx: Int,
    verticalScrollState: ScrollState,
    modifier: Modifier = Modifier,
) {
    // The header is always row 0, followed by the body rows in model order.
    val allRows = remember(model) { listOf(model.header) + model.rows }
    val columnCount = model.columnCount
    // One divider between each pair of adjacent rows: a header plus three body rows gives 3, and a
    // lone header gives 0.
    val dividerCount = (allRows.size - 1).coerceAtLeast(0)
    val bodyRowStyle = IntercomTheme.typography.type04Point5
    val headerCellColor = IntercomTheme.colors.text.muted
    val bodyCellColor = IntercomTheme.colors.text.default
    val dividerColor = IntercomTheme.colors.border.neutral
    // Same colour as the card background, so the pinned header matches the card while it draws
    // over rows scrolled beneath it.
    val headerBackgroundColor = IntercomTheme.colors.container.codeBlock

    val density = LocalDensity.current
    // All dp sizes are rounded to whole pixels once here, so the measure policy works only in
    // integer pixels.
    val maxColumnWidthPx = with(density) { TABLE_MAX_COLUMN_WIDTH.roundToPx() }
    val columnSpacingPx = with(density) { TABLE_COLUMN_SPACING.roundToPx() }
    val horizontalPaddingPx = with(density) { TABLE_HORIZONTAL_PADDING.roundToPx() }
    val cellVerticalPaddingPx = with(density) { TABLE_CELL_VERTICAL_PADDING.roundToPx() }
    val bottomPaddingPx = with(density) { TABLE_BOTTOM_PADDING.roundToPx() }
    val dividerHeightPx = with(density) { TABLE_DIVIDER_HEIGHT.roundToPx() }

    // The policy is rebuilt whenever any value it captures changes, including density-derived
    // sizes and the scroll state.
    val layoutMeasurePolicy = remember(
        allRows,
        columnCount,
        dividerCount,
        maxColumnWidthPx,
        cellVerticalPaddingPx,
        columnSpacingPx,
        horizontalPaddingPx,
        availableWidthPx,
        bottomPaddingPx,
        dividerHeightPx,
        verticalScrollState,
    ) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Slices rely on the Layout content order: all cells row-major, then the dividers,
                // then one header background box. Reordering the content breaks these indexes.
                // Each row must emit exactly columnCount cells, or cells shift into the wrong
                // columns and the slices run past the list.
                var offset = 0
                // With 4 columns and 4 rows, indexes 0 to 15 are cells, 16 to 18 are dividers and
                // 19 is the header background.
                val cellMeasurables = measurables.subList(offset, offset + allRows.size * columnCount)
                offset += allRows.size * columnCount
                val dividerMeasurables = measurables.subList(offset, offset + dividerCount)
                offset += dividerCount
                val headerBgMeasurable = measurables[offset]

                // Only the width is capped; height is unbounded, so long text wraps at the column
                // maximum and grows the row instead of being cut.
                val measureConstraint = Constraints(maxWidth = maxColumnWidthPx)
                // Each cell is measured exactly once, as Layout requires; the same placeables then
                // feed widths, heights and placement.
                val cellPlaceables = cellMeasurables.map { it.measure(measureConstraint) }

                // Regroups the flat placeables into a row-by-column grid of widths; cell r,c sits
                // at r × columnCount + c, so row 2, column 1 of a 4-column table is index 9.
                val cellWidths = allRows.indices.map { r ->
                    (0 until columnCount).map { c ->
                        cellPlaceables[r * columnCount + c].width
                    }
                }
                // One width per column, worked out from every row's measured cell widths and the
                // column maximum.
                val colWidths = columnWidths(cellWidths, maxColumnWidthPx)

                // A row is as tall as its tallest cell plus top and bottom padding; maxOf never
                // sees an empty range because TableBlock returns early when columnCount is 0.
                val rowHeights = allRows.indices.map { r ->
                    val maxHeight = (0 until columnCount).maxOf { c ->
                        cellPlaceables[r * columnCount + c].height
                    }
                    // Cells 20 and 40 px tall with 8 px padding give a 56 px row.
                    maxHeight + (cellVerticalPaddingPx * 2)
                }

                // Example at density 1 with columns 100, 150 and 80 px: 330 + 2 gaps × 16 = 362,
                // plus 16 on each side gives 394 px.
                val contentWidth = (colWidths.sum() + (columnSpacingPx * (columnCount - 1).coerceAtLeast(0)))
                    .let { it + (horizontalPaddingPx * 2) }
                // Never narrower than the viewport width passed in, so a small table still fills
                // the box; wider content is reached through the horizontal scroll.
                val totalWidth = maxOf(contentWidth, maxOf(availableWidthPx, constraints.minWidth))
                // Height is the plain sum of the rows plus bottom padding, because dividers are
                // drawn inside row bottoms and add nothing.
                val totalHeight = rowHeights.sum() + bottomPaddingPx

                // Dividers span the full grid width minus the side padding; coerceAtLeast keeps
                // the fixed constraint from going negative.
                val dividerWidth = (totalWidth - (horizontalPaddingPx * 2)).coerceAtLeast(0)
                // Every divider gets the same fixed size, so the empty Box behind it takes exactly
                // that rectangle.
                val dividerPlaceables = dividerMeasurables.map {
                    it.measure(Constraints.fixed(width = dividerWidth, height = dividerHeightPx))
                }

                // allRows always holds the header, so first() cannot fail.
                val headerRowHeight = rowHeights.first()
                // Measured at the full totalWidth rather than the padded width, so the pinned
                // header background reaches both edges of the grid.
                val headerBgPlaceable = headerBgMeasurable.measure(
                    Constraints.fixed(width = totalWidth, height = headerRowHeight),
                )

                // verticalScrollState.value is read inside the placement block, so scrolling
                // re-runs placement without re-measuring the cells.
                return layout(totalWidth, totalHeight) {
                    val scrollY = verticalScrollState.value
                    // Prefix sums of row heights: rows of 56, 40 and 72 px start at 0, 56 and 96.
                    val rowTops = IntArray(allRows.size)
                    var accumulatedY = 0
                    allRows.indices.forEach { r ->
                        rowTops[r] = accumulatedY
                        accumulatedY += rowHeights[r]
                    }

                    // Body cells: from index 1 upward, scroll naturally
                    for (r in 1 until allRows.size) {
                        // Cells are left-aligned in their column, because x advances by the column
                        // width plus spacing, not by the cell's own width.
                        var x = horizontalPaddingPx
                        for (c in 0 until columnCount) {
                            cellPlaceables[r * columnCount + c]
                                .place(
                                    x = x,
                                    y = rowTops[r] + cellVerticalPaddingPx,
                                )
                            x += colWidths[c] + columnSpacingPx
                        }
                    }

                    // Body dividers: index 1..dividerCount-1
                    for (d in 1 until dividerCount) {
                        // Divider d sits in the last pixels of row d, between rows d and d+1, so
                        // the final body row gets no divider.
                        dividerPlaceables[d].place(
                            x = horizontalPaddingPx,
                            y = rowTops[d] + rowHeights[d] - dividerHeightPx,
                        )
                    }

                    // Header: sticky — offset by scroll so it appears fixed at top
                    val headerY = scrollY
                    // Placed after the body cells and dividers so it draws above them, covering
                    // rows that scroll beneath the header.
                    headerBgPlaceable.place(x = 0, y = headerY)
                    var x = horizontalPaddingPx
                    for (c in 0 until columnCount) {
                        // Indexes 0 until columnCount are the header row's cells, placed at the
                        // same x positions as the body columns.
                        cellPlaceables[c].place(
                            x = x,
                            y = headerY + cellVerticalPaddingPx,
                        )
                        x += colWidths[c] + columnSpacingPx
                    }
                    // Header divider: directly beneath the header
                    if (dividerCount > 0) {
                        // Divider 0 follows the header to its scrolled position instead of staying
                        // at the top of row 1.
                        dividerPlaceables[0].place(
                            x = horizontalPaddingPx,
                            y = headerY + headerRowHeight - dividerHeightPx,
                        )
                    }
                }
            }
        }
    }

    // Header cells use the muted colour and body cells the default colour, with one shared text
    // style for both.
    Layout(
        content = {
            allRows.forEachIndexed { rowIndex, row ->
                val isHeaderRow = rowIndex == 0
                // Emits one child per cell and adds nothing for missing cells, so the row's own
                // length decides how many children appear.
                row.forEach { cell ->
                    TableCellContent(
                        cell = cell,
                        style = bodyRowStyle,
                        color = if (isHeaderRow) headerCellColor else bodyCellColor,
                    )
                }
            }
            repeat(dividerCount) {
                // Dividers and the header background are empty boxes with only a background; their
                // size comes entirely from the fixed constraints the policy measures them with.
                Box(modifier = Modifier.background(dividerColor))
            }
            Box(modifier = Modifier.background(headerBackgroundColor))
        },
        modifier = modifier,
        measurePolicy = layoutMeasurePolicy,
    )
}

/**
 * Draws a cell's text with no padding of its own; spacing and wrapping come from the grid's
 * measure constraints and placement.
 */
@Composable
private fun TableCellContent(cell: Cell, style: TextStyle, color: Color) {
    Text(
        text = cell.text,
        color = color,
        style = style,
    )
}

/**
 * Shows the same block in expanded mode inside a dialog; the close button and the dialog's own
 * dismiss request both call onDismiss. isStreaming is not passed, so the table appears without
 * fade-ins.
 */
@Composable
internal fun ExpandedTableBlockDialog(block: Block, onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog content span the window width instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Insets padding comes first so the margin is added inside the safe drawing area, and
        // fillMaxSize then fills what remains.
        TableBlock(
            block = block,
            mode = TableBlockMode.Expanded(onClose = onDismiss),
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(EXPANDED_DIALOG_MARGIN)
                .fillMaxSize(),
        )
    }
}

/**
 * Inline preview of a captioned table with four columns and three body rows.
 */
@IntercomPreviews
@Composable
internal fun TableBlockPreview() {
    IntercomTheme {
        TableBlock(block = sampleTableBlock())
    }
}

/**
 * Ten body rows, for checking the inline height cap and vertical scrolling under the pinned
 * header.
 */
@IntercomPreviews
@Composable
internal fun TallTableBlockPreview() {
    IntercomTheme {
        TableBlock(block = tallSampleTableBlock())
    }
}

/**
 * Expanded mode inside a padded full-size box rather than a Dialog, with a close action that does
 * nothing.
 */
@IntercomPreviews
@Composable
internal fun ExpandedTableBlockPreview() {
    IntercomTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(IntercomTheme.colors.background)
                .padding(16.dp),
        ) {
            TableBlock(
                block = tallSampleTableBlock(),
                mode = TableBlockMode.Expanded(onClose = {}),
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Streaming with a header-only block, to show the generating placeholder path.
 */
@IntercomPreviews
@Composable
internal fun GeneratingTableBlockPreview() {
    IntercomTheme {
        TableBlock(block = headerOnlyTableBlock(), isStreaming = true)
    }
}

/**
 * No caption is set on the builder, for checking the header's fallback title.
 */
@IntercomPreviews
@Composable
internal fun CaptionlessTableBlockPreview() {
    IntercomTheme {
        TableBlock(block = captionlessSampleTableBlock())
    }
}

/**
 * The first row is the header: four columns and three body rows, each cell made by the cell
 * helper.
 */
private fun sampleTableBlock(): Block = Block.Builder()
    .withType(BlockType.TABLE.serializedName)
    .withCaption("Miyazaki feature films ranked by worldwide IMDb rating and critical acclaim")
    .withRows(
        listOf(
            row(
                cell("Title"),
                cell("Year"),
                cell("IMDb rating"),
                cell("Notes"),
            ),
            row(
                cell("Spirited Away"),
                cell("2001"),
                cell("8.6"),
                cell("Often his most acclaimed film worldwide; Oscar winner."),
            ),
            row(
                cell("Princess Mononoke"),
                cell("1997"),
                cell("8.3"),
                cell("Darker, more violent fantasy epic; consistently near the top."),
            ),
            row(
                cell("My Neighbor Totoro"),
                cell("1988"),
                cell("8.1"),
                cell("Gentle childhood fantasy that became Ghibli's mascot."),
            ),
        ),
    )
    .build()

/**
 * Three columns and one body row, with the caption left unset.
 */
private fun captionlessSampleTableBlock(): Block = Block.Builder()
    .withType(BlockType.TABLE.serializedName)
    .withRows(
        listOf(
            row(
                cell("Title"),
                cell("Year"),
                cell("IMDb rating"),
            ),
            row(
                cell("Spirited Away"),
                cell("2001"),
                cell("8.6"),
            ),
        ),
    )
    .build()

/**
 * A header row is put before ten data rows, and each list of strings is spread into row through
 * its vararg with toTypedArray.
 */
private fun tallSampleTableBlock(): Block = Block.Builder()
    .withType(BlockType.TABLE.serializedName)
    .withCaption("Miyazaki feature films ranked by worldwide IMDb rating and critical acclaim")
    .withRows(
        (
            listOf(
                listOf("Spirited Away", "2001", "8.6", "Often his most acclaimed film worldwide; Oscar winner."),
                listOf("Princess Mononoke", "1997", "8.3", "Darker, more violent fantasy epic."),
                listOf("My Neighbor Totoro", "1988", "8.1", "Gentle childhood fantasy; Ghibli's mascot."),
                listOf("Howl's Moving Castle", "2004", "8.2", "Wartime fantasy adapted from Diana Wynne Jones."),
                listOf("Castle in the Sky", "1986", "8.0", "The first official Studio Ghibli feature."),
                listOf("Kiki's Delivery Service", "1989", "7.8", "Coming-of-age tale of a young witch."),
                listOf("Porco Rosso", "1992", "7.7", "A seaplane-flying pilot cursed with a pig's face."),
                listOf("The Wind Rises", "2013", "7.7", "Biographical drama about an aircraft designer."),
                listOf("Ponyo", "2008", "7.6", "A goldfish princess who longs to become human."),
                listOf("The Boy and the Heron", "2023", "7.5", "Late-career fantasy; won the Oscar for Best Animated Feature."),
            ).let { films ->
                val header = listOf("Title", "Year", "IMDb rating", "Notes")
                // The header row is prepended so the film rows follow it as body rows.
                listOf(header) + films
            }
            ).map { cells ->
            row(
                *cells.map { cell(it) }.toTypedArray(),
            )
        },
    )
    .build()

/**
 * Holds just the header row and no body rows.
 */
private fun headerOnlyTableBlock(): Block = Block.Builder()
    .withType(BlockType.TABLE.serializedName)
    .withCaption("Miyazaki feature films ranked by worldwide IMDb rating and critical acclaim")
    .withRows(
        listOf(
            row(
                cell("Title"),
                cell("Year"),
                cell("IMDb rating"),
                cell("Notes"),
            ),
        ),
    )
    .build()

/**
 * Each cell holds a single paragraph block carrying its text.
 */
private fun cell(text: String) = TableCell.Builder()
    .withContent(listOf(Block.Builder().withText(text).withType(BlockType.PARAGRAPH.serializedName)))

/**
 * Wraps the given cell builders, in their given order, into a TableRow builder for withRows.
 */
private fun row(vararg cells: TableCell.Builder) = TableRow.Builder().withCells(cells.toList())
