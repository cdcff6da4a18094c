/*
 * Models a table shown inline with an optional expand action, or expanded with a required close
 * action.
 */
package io.intercom.android.sdk.survey.block

internal sealed interface TableBlockMode {
    data class Inline(val onExpand: (() -> Unit)? = null) : TableBlockMode

    data class Expanded(val onClose: () -> Unit) : TableBlockMode
}
