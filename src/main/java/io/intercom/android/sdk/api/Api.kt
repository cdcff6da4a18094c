package io.intercom.android.sdk.api

import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.metrics.MetricEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fire-and-forget calls for code that does not wait for an answer. Every base response updates the data layer
 * and the app config, and is announced as an event.
 */
class Api internal constructor(
    private val messengerApi: MessengerApi,
    private val dataLayer: IntercomDataLayer,
    private val onAppConfig: (AppConfig) -> Unit,
    private val scope: CoroutineScope,
) {
    fun fetchConfig() {
        scope.launch {
            val result = messengerApi.getConfig()
            if (result is NetworkResponse.Success) {
                val response = result.body
                response.app?.let(onAppConfig)
                dataLayer.updateConfig(response.config)
                response.teamPresence?.let { dataLayer.updateTeamPresence(it) }
                dataLayer.emitEvent(IntercomEvent.BaseResponseReceived(response))
            }
        }
    }

    internal fun sendMetric(metric: MetricEvent) {
        scope.launch { messengerApi.postMetric(metric) }
    }
}
