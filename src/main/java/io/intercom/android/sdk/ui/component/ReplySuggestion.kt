/*
 * Holds one suggested reply's text, with data-class equality and copying.
 */
package io.intercom.android.sdk.ui.component

internal data class ReplySuggestion(val text: String)
