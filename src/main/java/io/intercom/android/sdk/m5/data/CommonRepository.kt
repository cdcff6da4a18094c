package io.intercom.android.sdk.m5.data

import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.models.OpenMessengerResponse

/**
 * Calls that several screens share.
 */
internal class CommonRepository(private val messengerApi: MessengerApi, private val dataLayer: IntercomDataLayer) {
    /**
     * Tells the server the messenger opened; its answer brings the team's presence along. Null when it fails.
     */
    suspend fun openMessenger(): OpenMessengerResponse? {
        val response = (messengerApi.openMessenger() as? NetworkResponse.Success)?.body ?: return null
        response.teamPresence?.let { dataLayer.updateTeamPresence(it) }
        return response
    }
}
