/*
 * Models the home screen's cards as read from JSON. A sealed class has one data class per card
 * kind, a deserializer picks the kind from each object's "type" field, and HomeV2Response holds
 * the list of cards.
 */
package io.intercom.android.sdk.m5.home.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import io.intercom.android.sdk.models.Conversation
import java.lang.reflect.Type

/**
 * The cards of the home, in the order the server gives them.
 */
sealed class HomeCards {
    data class HomeSpacesData(val spaceItems: List<SpaceItem>) : HomeCards()

    data class HomeNewConversationData(
        val preventMultipleInboundConversationsEnabled: Boolean,
        val openInboundConversationsIds: List<String>,
    ) : HomeCards()

    data class HomeRecentConversationData(val cardTitle: String, val conversations: List<Conversation.Builder>) : HomeCards()

    data class HomeMessengerAppData(val url: String) : HomeCards()

    data class HomeSearchBrowseData(val title: String) : HomeCards()

    /**
     * Picks the card class from the JSON's "type".
     */
    internal class Deserializer : JsonDeserializer<HomeCards> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomeCards {
            // A missing "type" gives null and, like an unknown name, falls to the else branch,
            // which throws JsonParseException naming the value. Input that is not a JSON object
            // fails in asJsonObject.
            val type = when (val name = json.asJsonObject.get("type")?.asString) {
                "spaces" -> HomeSpacesData::class.java
                "new_conversation" -> HomeNewConversationData::class.java
                "recent_conversations" -> HomeRecentConversationData::class.java
                "messenger_app" -> HomeMessengerAppData::class.java
                "search_browse" -> HomeSearchBrowseData::class.java
                else -> throw com.google.gson.JsonParseException("unknown home card $name")
            }
            // The same object is read again as the chosen subclass, so its fields map onto that
            // class. The "type" field matches no property of any card class.
            return context.deserialize(json, type)
        }
    }
}

/**
 * One row of the spaces card; badge counts what is unread there.
 */
data class SpaceItem(val type: SpaceItemType, val label: String, val badge: Int = 0)

enum class SpaceItemType {
    /**
     * Maps the JSON's lowercase value to the constant, so "tickets" reads as TICKETS.
     */
    @SerializedName("messages")
    MESSAGES,

    @SerializedName("help")
    HELP,

    @SerializedName("tickets")
    TICKETS,
}

data class HomeV2Response(val cards: List<HomeCards>)
