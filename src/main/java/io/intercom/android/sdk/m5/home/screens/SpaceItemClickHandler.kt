/*
 * Maps a tapped space item to the matching callback. The handler is itself a function of
 * SpaceItemType, so it can be passed wherever such a lambda is expected.
 */
package io.intercom.android.sdk.m5.home.screens

import io.intercom.android.sdk.m5.home.data.SpaceItemType

class SpaceItemClickHandler(
    private val onMessagesClicked: () -> Unit,
    private val onHelpClicked: () -> Unit,
    private val onTicketsClicked: () -> Unit
) : (SpaceItemType) -> Unit {
    override fun invoke(it: SpaceItemType) {
        // Each listed type runs only its own callback, once per call.
        when (it) {
            SpaceItemType.MESSAGES -> {
                onMessagesClicked()
            }

            SpaceItemType.HELP -> {
                onHelpClicked()
            }

            SpaceItemType.TICKETS -> {
                onTicketsClicked()
            }
        }
    }
}
