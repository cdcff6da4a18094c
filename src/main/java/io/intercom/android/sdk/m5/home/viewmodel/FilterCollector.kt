/*
 * Wraps a collector and forwards every header event except WAITING_FOR_CONTENT, so the downstream
 * collector never receives that placeholder.
 */
package io.intercom.android.sdk.m5.home.viewmodel

import io.intercom.android.sdk.m5.home.topbars.HeaderEvent

import kotlinx.coroutines.flow.FlowCollector

internal class FilterCollector(
    private val downstream: FlowCollector<HeaderEvent>,
) : FlowCollector<HeaderEvent> {

    override suspend fun emit(value: HeaderEvent) {
        if (value != HeaderEvent.WAITING_FOR_CONTENT) {
            downstream.emit(value)
        }
    }
}
