/*
 * Stand-in for the messenger backend, which cannot be had: a small HTTP server (OkHttp's MockWebServer with a
 * dispatcher) that keeps one workspace in memory, loaded from a JSON data file (stubs/data/workspace.json), and
 * computes each answer from that state. It also accepts the realtime WebSocket connections that its config names.
 * Start it with main (port and data file as arguments) or, in tests, with StubServer().start().
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubServer(private val dataFile: File = File(System.getProperty("stub.data", "stubs/data/workspace.json"))) {
    private val gson = Gson()
    private val server = MockWebServer()

    /** The workspace, as loaded from the data file and changed by what clients post. */
    val workspace: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    /** Metrics that clients posted, in order. */
    val metrics: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** Realtime connections that are open now. */
    val sockets: MutableSet<WebSocket> = Collections.synchronizedSet(mutableSetOf())

    /** Starts on 127.0.0.1 (port 0 takes a free one) and gives the base URL that the SDK is pointed at. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return server.url("/").toString()
    }

    fun shutdown() {
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath.orEmpty()
        return synchronized(workspace) {
            when {
                path == "/config" -> json(200, baseResponse())
                path == "/home" -> json(200, JsonObject().apply { add("cards", homeCards()) })
                path == "/conversations" && request.method == "GET" -> json(200, conversationsPage(request.requestUrl?.queryParameter("page")?.toIntOrNull() ?: 1))
                path.matches(Regex("/conversations/[^/]+/media")) ->
                    conversations().firstOrNull { it.get("id").asString == path.split("/")[2] }
                        ?.let { json(200, JsonObject().apply { add("media", media(it)) }) } ?: json(404, error("no conversation $path"))
                path.startsWith("/conversations/") && request.method == "GET" ->
                    conversations().firstOrNull { it.get("id").asString == path.removePrefix("/conversations/") }
                        ?.also(::streamPendingFinAnswer)
                        ?.let { json(200, it) } ?: json(404, error("no conversation $path"))
                path == "/open-messenger" && request.method == "POST" -> json(200, openMessenger())
                path == "/help-center/collections" -> json(200, helpCenter())
                path == "/ticket-types" -> json(200, workspace.getAsJsonArray("ticket_types"))
                path == "/tickets" && request.method == "POST" -> createTicket(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
                path == "/metrics" && request.method == "POST" -> {
                    val metric = JsonParser.parseString(request.body.readUtf8()).asJsonObject
                    metrics += metric
                    json(201, metric)
                }
                path == "/nexus" -> MockResponse().withWebSocketUpgrade(RealtimeListener())
                path.startsWith("/files/") && request.method == "GET" -> file(path)
                else -> json(404, error("not found: ${request.method} $path"))
            }
        }
    }

    /**
     * A conversation whose data holds a pending_fin_answer gets it streamed over the realtime connections once it
     * is fetched: FinStreaming events with ever longer text, then the answer becomes a part (NewContent).
     */
    private fun streamPendingFinAnswer(conversation: JsonObject) {
        val answer = conversation.remove("pending_fin_answer")?.asJsonObject ?: return
        val id = conversation.get("id").asString
        val uuid = answer.get("client_assigned_uuid").asString
        val blocks = answer.getAsJsonArray("blocks")
        val text = blocks[0].asJsonObject.get("text").asString
        val steps = 5
        Thread {
            // The answer waits (up to 5 s) for a realtime connection to stream over.
            val end = System.currentTimeMillis() + 5_000
            while (sockets.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
            Thread.sleep(300)
            for (step in 1..steps) {
                val partial = blocks.deepCopy().apply { get(0).asJsonObject.addProperty("text", text.take(text.length * step / steps)) }
                broadcast(JsonObject().apply {
                    addProperty("event_name", "FinStreaming")
                    addProperty("conversation_id", id)
                    addProperty("client_assigned_uuid", uuid)
                    addProperty("token_sequence_index", step)
                    add("blocks", partial)
                })
                Thread.sleep(150)
            }
            synchronized(workspace) {
                val parts = conversation.getAsJsonArray("parts")
                val bot = workspace.getAsJsonObject("team").getAsJsonObject("active_bot").get("participant")
                parts.add(JsonObject().apply {
                    addProperty("id", "p-$uuid")
                    addProperty("created_at", lastPartTime(conversation) + 60)
                    add("author", bot)
                    addProperty("client_assigned_uuid", uuid)
                    add("blocks", blocks)
                })
            }
            broadcast(JsonObject().apply {
                addProperty("event_name", "NewContent")
                addProperty("conversation_id", id)
            })
        }.start()
    }

    private fun broadcast(event: JsonObject) {
        synchronized(sockets) { sockets.toList() }.forEach { it.send(gson.toJson(event)) }
    }

    /** The config and app settings that every base response carries. */
    private fun baseResponse(): JsonObject {
        val config = workspace.getAsJsonObject("config")
        val endpoints = JsonArray()
        if (config.get("real_time_enabled").asBoolean) endpoints.add(server.url("/nexus").toString().replace("http:", "ws:"))
        return JsonObject().apply {
            add("app", workspace.get("app"))
            add("team_presence", workspace.get("team"))
            add(
                "config",
                JsonObject().apply {
                    add("new_session_threshold_ms", config.get("new_session_threshold_ms"))
                    add("real_time_config", JsonObject().apply { add("endpoints", endpoints) })
                },
            )
        }
    }

    /**
     * The home's cards as the data file lists them, with the recent conversations (newest first) and the open
     * conversations that the new-conversation card needs filled in from the workspace's conversations.
     */
    private fun homeCards(): JsonArray {
        val conversations = conversations()
        val cards = JsonArray()
        for (spec in workspace.getAsJsonArray("home_cards").map { it.asJsonObject.deepCopy() }) {
            when (spec.get("type").asString) {
                "recent_conversations" -> {
                    val recent = conversations.take(spec.get("limit")?.asInt ?: 3)
                    spec.add("conversations", JsonArray().apply { recent.forEach(::add) })
                }
                "new_conversation" -> spec.add(
                    "open_inbound_conversations_ids",
                    JsonArray().apply { conversations.filter { it.get("open")?.asBoolean == true }.forEach { add(it.get("id")) } },
                )
            }
            cards.add(spec)
        }
        return cards
    }

    /**
     * Stores a ticket of a known type whose required fields are answered (400 otherwise) and answers with it.
     */
    private fun createTicket(request: JsonObject): MockResponse {
        val typeId = request.get("ticket_type_id")?.asInt
        val type = workspace.getAsJsonArray("ticket_types").map { it.asJsonObject }.firstOrNull { it.get("ticket_type_id").asInt == typeId }
            ?: return json(400, error("unknown ticket type $typeId"))
        val attributes = request.getAsJsonObject("attributes") ?: JsonObject()
        val missing = type.getAsJsonArray("form_fields").map { it.asJsonObject }
            .filter { it.get("required").asBoolean && attributes.get(it.get("id").asString)?.asString.isNullOrBlank() }
        if (missing.isNotEmpty()) return json(400, error("missing ${missing.joinToString { it.get("id").asString }}"))
        val tickets = workspace.getAsJsonArray("tickets")
        val ticket = JsonObject().apply {
            addProperty("id", "t${tickets.size() + 1}")
            addProperty("title", attributes.get("title")?.asString ?: type.get("name").asString)
            addProperty("status", "submitted")
            addProperty("ticket_type_id", typeId)
            add("attributes", attributes)
        }
        tickets.add(ticket)
        return json(201, ticket)
    }

    /** The help center: collections of sections of articles, leaving out those without articles. */
    private fun helpCenter(): JsonObject = workspace.getAsJsonObject("help_center").deepCopy().apply {
        getAsJsonArray("collections").forEach { collection ->
            val sections = collection.asJsonObject.getAsJsonArray("sections")
            sections.removeAll { it.asJsonObject.getAsJsonArray("articles").isEmpty }
        }
        getAsJsonArray("collections").removeAll { it.asJsonObject.getAsJsonArray("sections").isEmpty }
    }

    private fun attachments(conversation: JsonObject): List<JsonObject> =
        conversation.getAsJsonArray("parts").flatMap { it.asJsonObject.getAsJsonArray("attachments")?.map { a -> a.asJsonObject }.orEmpty() }

    /** The attachments of a conversation's parts, their URLs on this server. */
    private fun media(conversation: JsonObject): JsonArray = JsonArray().apply {
        attachments(conversation).forEach { add(it.deepCopy().apply { addProperty("url", server.url(get("url").asString).toString()) }) }
    }

    /** A file of the folder files/ beside the data file, with the content type of the attachment that points at it. */
    private fun file(path: String): MockResponse {
        val file = File(dataFile.absoluteFile.parentFile, "files/" + path.removePrefix("/files/"))
        if (!file.isFile) return json(404, error("no file $path"))
        val type = conversations().flatMap(::attachments).firstOrNull { it.get("url").asString == path }?.get("content_type")?.asString
        return MockResponse().setHeader("Content-Type", type ?: "application/octet-stream").setBody(Buffer().write(file.readBytes()))
    }

    /** The workspace's conversations, newest first. */
    private fun conversations(): List<JsonObject> =
        workspace.getAsJsonArray("conversations").map { it.asJsonObject }.sortedByDescending { lastPartTime(it) }

    /** Pages of the data file's inbox_page_size (20 without it), counted from 1. */
    private fun conversationsPage(page: Int): JsonObject {
        val size = workspace.getAsJsonObject("config").get("inbox_page_size")?.asInt ?: 20
        val all = conversations()
        val from = (page - 1) * size
        return JsonObject().apply {
            add("conversations", JsonArray().apply { all.drop(from).take(size).forEach(::add) })
            if (from + size < all.size) addProperty("next_page", page + 1)
        }
    }

    /** How a new conversation is headed: the app's name over the team's reply time. */
    private fun openMessenger(): JsonObject = JsonObject().apply {
        val team = workspace.getAsJsonObject("team")
        add("team_presence", team)
        add("new_conversation_data", JsonObject().apply {
            add("header", JsonObject().apply {
                add("collapsed", JsonObject().apply {
                    add("title", workspace.getAsJsonObject("app").get("name"))
                    add("subtitle", team.get("expected_response_delay_details"))
                })
            })
        })
    }

    private fun lastPartTime(conversation: JsonObject): Long =
        conversation.getAsJsonArray("parts")?.lastOrNull()?.asJsonObject?.get("created_at")?.asLong ?: 0

    private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

    private fun json(code: Int, body: JsonElement) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private inner class RealtimeListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets += webSocket
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets -= webSocket
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets -= webSocket
        }
    }

    companion object {
        /** Arguments: the port (default 8080), then the data file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = args.getOrNull(1)?.let { StubServer(File(it)) } ?: StubServer()
            println("Stub server at ${server.start(args.getOrNull(0)?.toInt() ?: 8080)}")
            Thread.currentThread().join()
        }
    }
}
