/*
 * Holds a text line's vertical bounds plus fade-start and caret x-positions.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

/**
 * trailingFade puts solidX fadeWidth before caretX, after it in RTL.
 */
internal data class TrailingFade(val top: Float, val bottom: Float, val solidX: Float, val caretX: Float)
