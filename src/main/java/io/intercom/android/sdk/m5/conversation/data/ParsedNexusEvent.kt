package io.intercom.android.sdk.m5.conversation.data

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * An event of the realtime connection, read from its JSON ({"event_name": …, "conversation_id": …, …}).
 */
sealed class ParsedNexusEvent {
    sealed class ConversationNexusEvent : ParsedNexusEvent() {
        abstract val conversationId: String

        /** A piece of a Fin answer that is being written: all blocks so far, numbered by tokenSequenceIndex. */
        data class FinStreaming(
            override val conversationId: String,
            @SerializedName("client_assigned_uuid") val clientAssignedUUID: String,
            val tokenSequenceIndex: Int,
            val blocks: List<Block>,
        ) : ConversationNexusEvent()

        /** The conversation has new parts on the server. */
        data class NewContent(override val conversationId: String) : ConversationNexusEvent()
    }

    companion object {
        fun parse(gson: Gson, message: String): ParsedNexusEvent? {
            val json = runCatching { gson.fromJson(message, JsonObject::class.java) }.getOrNull() ?: return null
            val conversationId = json.get("conversation_id")?.asString ?: return null
            return when (json.get("event_name")?.asString) {
                "FinStreaming" -> gson.fromJson(json, ConversationNexusEvent.FinStreaming::class.java)
                "NewContent" -> ConversationNexusEvent.NewContent(conversationId)
                else -> null
            }
        }
    }
}
