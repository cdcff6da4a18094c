/*
 * Holds a top bar's navigation type, which defaults to NONE, along with an optional title and
 * description.
 */
package io.intercom.android.sdk.ui.common

internal data class TopAppBarState(
    val navigationType: TopBarNavigationType = TopBarNavigationType.NONE,
    val title: String? = null,
    val description: String? = null,
)
