package io.intercom.android.sdk.api

import io.intercom.android.sdk.helpcenter.collections.HelpCenterResponse
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.helpcenter.utils.networking.networkResponse
import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryResponse
import io.intercom.android.sdk.m5.home.data.HomeV2Response
import io.intercom.android.sdk.metrics.MetricEvent
import io.intercom.android.sdk.blocks.lib.models.TicketTypeV2
import io.intercom.android.sdk.models.BaseResponse
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.ConversationsResponse
import io.intercom.android.sdk.models.OpenMessengerResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server's endpoints, as Retrofit calls them.
 */
internal interface MessengerService {
    @GET("config")
    suspend fun getConfig(): Response<BaseResponse.Builder>

    @GET("home")
    suspend fun getHomeCards(): Response<HomeV2Response>

    @GET("conversations")
    suspend fun getConversations(@Query("page") page: Int): Response<ConversationsResponse>

    @GET("conversations/{id}")
    suspend fun getConversation(@Path("id") id: String): Response<Conversation.Builder>

    @GET("conversations/{id}/media")
    suspend fun getConversationMedia(@Path("id") id: String): Response<MediaGalleryResponse>

    @GET("help-center/collections")
    suspend fun getHelpCenter(): Response<HelpCenterResponse>

    @GET("ticket-types")
    suspend fun getTicketTypes(): Response<List<TicketTypeV2>>

    @POST("tickets")
    suspend fun createTicket(@Body ticket: TicketRequest): Response<Ticket>

    @POST("open-messenger")
    suspend fun openMessenger(): Response<OpenMessengerResponse>

    @POST("metrics")
    suspend fun postMetric(@Body metric: MetricEvent): Response<Unit>
}

/**
 * A ticket to create: its type and the answers by field id.
 */
data class TicketRequest(val ticketTypeId: Int, val attributes: Map<String, String>)

/**
 * The SDK's calls to the server; each answer comes as a NetworkResponse.
 */
class MessengerApi internal constructor(private val service: MessengerService) {
    suspend fun getConfig(): NetworkResponse<BaseResponse> = networkResponse { service.getConfig() }.map { it.build() }

    suspend fun getHomeCardsV2Suspend(): NetworkResponse<HomeV2Response> = networkResponse { service.getHomeCards() }

    suspend fun getConversations(page: Int): NetworkResponse<ConversationsResponse> = networkResponse { service.getConversations(page) }

    suspend fun getConversation(id: String): NetworkResponse<Conversation> = networkResponse { service.getConversation(id) }.map { it.build() }

    suspend fun getConversationMedia(id: String): NetworkResponse<MediaGalleryResponse> = networkResponse { service.getConversationMedia(id) }

    suspend fun getHelpCenter(): NetworkResponse<HelpCenterResponse> = networkResponse { service.getHelpCenter() }

    suspend fun getTicketTypes(): NetworkResponse<List<TicketTypeV2>> = networkResponse { service.getTicketTypes() }

    suspend fun createTicket(ticket: TicketRequest): NetworkResponse<Ticket> = networkResponse { service.createTicket(ticket) }

    suspend fun openMessenger(): NetworkResponse<OpenMessengerResponse> = networkResponse { service.openMessenger() }

    internal suspend fun postMetric(metric: MetricEvent): NetworkResponse<Unit> = networkResponse { service.postMetric(metric) }
}

private fun <T, R> NetworkResponse<T>.map(transform: (T) -> R): NetworkResponse<R> = when (this) {
    is NetworkResponse.Success -> NetworkResponse.Success(transform(body))
    is NetworkResponse.ClientError -> this
    is NetworkResponse.ServerError -> this
    is NetworkResponse.NetworkError -> this
}
