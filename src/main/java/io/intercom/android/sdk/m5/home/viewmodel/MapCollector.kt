/*
 * Maps each home view state to a badge state and emits it downstream. An error state hides the
 * badge, and any other state asks the model's badge reducer for the state at the home location
 * with the live chat solution, regardless of what the content holds.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeLocation
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeState
import io.intercom.android.sdk.m5.components.intercombadge.IntercomLinkSolution

import kotlinx.coroutines.flow.FlowCollector

internal class MapCollector(private val downstream: FlowCollector<IntercomBadgeState>, private val model: HomeViewModel) : FlowCollector<HomeViewState> {

    override suspend fun emit(value: HomeViewState) {
        downstream.emit(
            when (value) {
                is HomeViewState.Error -> IntercomBadgeState.Hidden
                else -> model.intercomBadgeStateReducer.computeIntercomBadgeState(
                    IntercomBadgeLocation.Home,
                    IntercomLinkSolution.LIVE_CHAT,
                )
            },
        )
    }
}
