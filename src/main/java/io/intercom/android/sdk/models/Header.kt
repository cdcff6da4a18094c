package io.intercom.android.sdk.models

/**
 * The conversation header that the server configures: what the collapsed bar shows.
 */
data class Header(val collapsed: Collapsed? = null) {
    data class Collapsed(
        val title: String = "",
        val subtitle: String = "",
        val iconType: HeaderIconType? = null,
    ) {
        enum class HeaderIconType { AVATARS, TEAM_ICON }
    }
}
