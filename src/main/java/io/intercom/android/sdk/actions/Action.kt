package io.intercom.android.sdk.actions

/**
 * Something that happened, dispatched to the store; the reducers read its type and value.
 */
class Action<T>(private val type: Type, private val value: T) {
    fun type(): Type = type

    fun value(): T = value

    enum class Type {
        SURVEY_UPDATED,
        FETCH_CONVERSATION_SUCCESS,
        CREATE_TICKET_SUCCESS,
        FETCH_INBOX_SUCCESS,
        TEAM_PRESENCE_UPDATED,
    }
}
