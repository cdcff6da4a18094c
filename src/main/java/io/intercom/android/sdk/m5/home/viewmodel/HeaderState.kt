/*
 * headerState combines a header event with the view state: an error state forces ERROR, a content
 * state passes the event through, and any other state yields WAITING_FOR_CONTENT, which
 * FilterCollector later drops. HeaderState describes what the top of the home shows, with the
 * expanded form carrying texts, avatars, colours and a backdrop.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.models.Avatar

import io.intercom.android.sdk.m5.home.topbars.HeaderEvent

internal fun headerState(headerEvent: HeaderEvent, state: HomeViewState) = when (state) {
    is HomeViewState.Error -> HeaderEvent.ERROR
    is HomeViewState.Content -> headerEvent
    else -> HeaderEvent.WAITING_FOR_CONTENT
}

/**
 * What the top of the home shows: a full header, a reduced bar, or nothing.
 */
sealed class HeaderState {
    data object NoHeader : HeaderState()

    sealed class HeaderContent : HeaderState() {
        /**
         * When closeButtonColor is not passed, it uses the backdrop's background colour, the
         * greeting's colour as foreground and 0.8 opacity, so a custom backdrop style also changes
         * the default close button.
         */
        data class Expanded(
            val logoUrl: String,
            val greeting: ColoredText,
            val intro: ColoredText,
            val adminsAvatars: List<Avatar>,
            val language: String,
            val headerBackdropStyle: HeaderBackdropStyle = HeaderBackdropStyle(),
            val closeButtonColor: CloseButtonColor = CloseButtonColor(
                backgroundColor = headerBackdropStyle.backgroundColor,
                foregroundColor = greeting.color,
                backgroundOpacity = 0.8f,
            ),
        ) : HeaderContent() {
            /**
             * An empty logoUrl hides the logo, and an empty avatar list hides the avatars.
             */
            val showLogo: Boolean get() = logoUrl.isNotEmpty()
            val showAvatars: Boolean get() = adminsAvatars.isNotEmpty()
        }

        data class Reduced(val greeting: String, val foregroundColor: String, val backgroundColor: String) : HeaderContent()
    }

    data class ColoredText(val text: String, val color: String, val opacity: Float)

    data class CloseButtonColor(val backgroundColor: String, val foregroundColor: String, val backgroundOpacity: Float)

    /**
     * The backdrop behind an expanded header: a colour, with a picture over it where there is one.
     */
    data class HeaderBackdropStyle(val backgroundColor: String = "#FF6061EC", val imageUrl: String = "")
}
