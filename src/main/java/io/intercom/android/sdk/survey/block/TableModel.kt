/*
 * Holds table content as header cells plus rows of cells, with the column count taken from the
 * header.
 */
package io.intercom.android.sdk.survey.block

internal data class TableModel(
    val header: List<Cell>,
    val rows: List<List<Cell>>,
) {
    val columnCount: Int get() = header.size
}
