/*
 * Passes home screen effects from a flow on to a navigation callback; only NavigateToMessages
 * calls it, and any other value emitted is dropped.
 */
package io.intercom.android.sdk.m5.home.screens

import io.intercom.android.sdk.m5.home.viewmodel.HomeScreenEffects
import kotlinx.coroutines.flow.FlowCollector

internal class HomeScreenEffectCollector(private val navigateToMessages: () -> Unit) :
    FlowCollector<HomeScreenEffects> {
    override suspend fun emit(value: HomeScreenEffects) {
        if (value == HomeScreenEffects.NavigateToMessages) {
            navigateToMessages()
        }
    }
}
