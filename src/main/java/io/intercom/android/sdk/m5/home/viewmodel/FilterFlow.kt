/*
 * A cold flow: each collect runs the upstream through a FilterCollector, so WAITING_FOR_CONTENT
 * events are dropped before reaching the caller's collector.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.m5.home.topbars.HeaderEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(private val upstream: Flow<HeaderEvent>) : Flow<HeaderEvent> {

    override suspend fun collect(collector: FlowCollector<HeaderEvent>) {
        upstream.collect(FilterCollector(collector))
    }
}
