/*
 * A cold flow that turns each upstream HomeViewState into an IntercomBadgeState by collecting
 * upstream through a MapCollector tied to the given view model.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapFlow(
    private val upstream: Flow<HomeViewState>,
    private val model: HomeViewModel,
) : Flow<IntercomBadgeState> {

    override suspend fun collect(collector: FlowCollector<IntercomBadgeState>) {
        upstream.collect(MapCollector(collector, model))
    }
}
