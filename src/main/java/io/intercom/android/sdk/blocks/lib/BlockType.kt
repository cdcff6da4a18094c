package io.intercom.android.sdk.blocks.lib

import com.google.gson.annotations.SerializedName

/**
 * The kinds of block a part's body is made of, by the name the server gives them.
 */
enum class BlockType(val serializedName: String) {
    @SerializedName("paragraph") PARAGRAPH("paragraph"),
    @SerializedName("heading") HEADING("heading"),
    @SerializedName("subheading") SUBHEADING("subheading"),
    @SerializedName("orderedList") ORDEREDLIST("orderedList"),
    @SerializedName("unorderedList") UNORDEREDLIST("unorderedList"),
    @SerializedName("code") CODE("code"),
    @SerializedName("table") TABLE("table"),
    @SerializedName("messengerCard") MESSENGERCARD("messengerCard"),
    @SerializedName("unknown") UNKNOWN("unknown"),
    ;

    companion object {
        fun fromSerializedName(name: String): BlockType = entries.firstOrNull { it.serializedName == name } ?: UNKNOWN
    }
}
