/*
 * Keeps the real-time connection in step with app state by collecting data-layer events for as
 * long as the event flow emits. Going to the background schedules a disconnect, coming to the
 * foreground forces a reconnect, a new base response either disconnects or reconnects, and a soft
 * reset disconnects.
 */
package io.intercom.android.sdk.utilities

import io.intercom.android.sdk.NexusWrapper
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.m5.data.IntercomEvent

suspend fun handleNexusClientLifecycle(dataLayer: IntercomDataLayer, nexusWrapper: NexusWrapper) {
    dataLayer.event.collect {
        when (it) {
            is IntercomEvent.AppEnteredBackground -> {
                // The current config's new-session threshold is read when the app is backgrounded
                // and passed to scheduleDisconnect.
                dataLayer.config.value.newSessionThresholdMs.let(nexusWrapper::scheduleDisconnect)
            }
            is IntercomEvent.AppEnteredForeground -> {
                nexusWrapper.connect(realTimeConfig = dataLayer.config.value.realTimeConfig, force = true)
            }
            is IntercomEvent.BaseResponseReceived -> {
                val newConfig = it.baseResponse.config.realTimeConfig
                /**
                 * If the new config has no endpoints, it means real-time updates are disabled
                 * we do not need to connect and can safely disconnect if connected
                 */
                if (newConfig.endpoints.isEmpty()) {
                    nexusWrapper.disconnect()
                } else if (!dataLayer.hostAppState.value.isBackgrounded()) {
                    nexusWrapper.connect(newConfig, true)
                }
            }
            IntercomEvent.SoftReset -> nexusWrapper.disconnect()
            else -> {
                // no-op
            }
        }
    }
}
