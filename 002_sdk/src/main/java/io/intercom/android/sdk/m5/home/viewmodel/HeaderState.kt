package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.m5.home.topbars.HeaderEvent

/**
 * Any state other than Error or Content, such as loading, waits for content.
 */
internal fun headerState(headerEvent: HeaderEvent, state: HomeViewState) = when (state) {
    is HomeViewState.Error -> HeaderEvent.ERROR
    is HomeViewState.Content -> headerEvent
    else -> HeaderEvent.WAITING_FOR_CONTENT
}
