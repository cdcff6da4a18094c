package io.intercom.android.sdk

import io.intercom.android.sdk.models.RealTimeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The realtime connection: one WebSocket to the first endpoint of the config that answers, trying the next
 * one when a connection fails.
 */
class NexusWrapper(private val client: OkHttpClient, private val scope: CoroutineScope) {
    private var endpoints: List<String> = emptyList()
    private var socket: WebSocket? = null
    private var scheduledDisconnect: Job? = null
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 64)

    /** What the server sends over the connection, as text. */
    val messages: SharedFlow<String> = _messages

    /**
     * Keeps a live connection to the same endpoints unless forced to open it anew.
     */
    @Synchronized
    fun connect(realTimeConfig: RealTimeConfig, force: Boolean) {
        scheduledDisconnect?.cancel()
        if (!force && socket != null && endpoints == realTimeConfig.endpoints) return
        closeSocket()
        endpoints = realTimeConfig.endpoints
        open(0)
    }

    @Synchronized
    fun scheduleDisconnect(delayMs: Long) {
        scheduledDisconnect?.cancel()
        scheduledDisconnect = scope.launch {
            delay(delayMs)
            disconnect()
        }
    }

    @Synchronized
    fun disconnect() {
        scheduledDisconnect?.cancel()
        closeSocket()
    }

    private fun open(index: Int) {
        val url = endpoints.getOrNull(index) ?: return
        socket = client.newWebSocket(Request.Builder().url(url).build(), Listener(index))
    }

    private fun closeSocket() {
        socket?.close(1000, null)
        socket = null
    }

    private inner class Listener(private val index: Int) : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            _messages.tryEmit(text)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@NexusWrapper) {
                if (socket === webSocket) {
                    socket = null
                    open(index + 1)
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(this@NexusWrapper) { if (socket === webSocket) socket = null }
        }
    }
}
