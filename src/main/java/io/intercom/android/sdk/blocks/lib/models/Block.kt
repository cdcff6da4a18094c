package io.intercom.android.sdk.blocks.lib.models

import io.intercom.android.sdk.blocks.lib.BlockType

/**
 * One piece of a part's body: text (HTML), list items, code, or a table's rows.
 */
data class Block(
    val type: BlockType = BlockType.UNKNOWN,
    val text: String = "",
    val items: List<String>? = null,
    val fallbackUrl: String = "",
    val highlightedHtml: String = "",
    val caption: String = "",
    val rows: List<TableRow> = emptyList(),
) {
    class Builder {
        private var type = BlockType.UNKNOWN
        private var text = ""
        private var items: List<String>? = null
        private var caption = ""
        private var rows: List<TableRow.Builder> = emptyList()

        fun withType(type: String): Builder = apply { this.type = BlockType.fromSerializedName(type) }

        fun withText(text: String): Builder = apply { this.text = text }

        fun withItems(items: List<String>): Builder = apply { this.items = items }

        fun withCaption(caption: String): Builder = apply { this.caption = caption }

        fun withRows(rows: List<TableRow.Builder>): Builder = apply { this.rows = rows }

        fun build(): Block = Block(type = type, text = text, items = items, caption = caption, rows = rows.map { it.build() })
    }
}

data class TableRow(val cells: List<TableCell> = emptyList()) {
    class Builder {
        private var cells: List<TableCell.Builder> = emptyList()

        fun withCells(cells: List<TableCell.Builder>): Builder = apply { this.cells = cells }

        fun build(): TableRow = TableRow(cells.map { it.build() })
    }
}

/**
 * A table cell; its content is blocks, usually one paragraph.
 */
data class TableCell(val content: List<Block> = emptyList()) {
    class Builder {
        private var content: List<Block.Builder> = emptyList()

        fun withContent(content: List<Block.Builder>): Builder = apply { this.content = content }

        fun build(): TableCell = TableCell(content.map { it.build() })
    }
}
