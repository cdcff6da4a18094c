/*
 * Models the home screen as one of four states: initial, loading, loaded card content or error.
 */
package io.intercom.android.sdk.homescreen

internal sealed class HomeViewState {
    object Initial : HomeViewState()

    object Loading : HomeViewState()

    data class Content(
        val cards: List<CardState>
    ) : HomeViewState()

    object Error : HomeViewState()
}
