/*
 * Models a code block shown inline with an optional expand action, or expanded with a required
 * close action.
 */
package io.intercom.android.sdk.survey.block

sealed interface CodeBlockMode {
    data class Inline(val onExpand: (() -> Unit)? = null) : CodeBlockMode

    data class Expanded(val onClose: () -> Unit) : CodeBlockMode
}
