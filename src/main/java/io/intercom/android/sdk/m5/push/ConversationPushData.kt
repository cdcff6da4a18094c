/*
 * Bundles a message's sender Person, timestamp, conversation id and text as one immutable value.
 */
package io.intercom.android.sdk.m5.push

import androidx.core.app.Person

data class ConversationPushData(
    val person: Person,
    val timestamp: Long,
    val conversationId: String,
    val message: String
)
