package io.intercom.android.sdk.models

import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * One message of a conversation: a comment, or a note or post that the team sent.
 */
data class Part(
    val id: String = "",
    val createdAt: Long = 0,
    val author: Participant = Participant(),
    val blocks: List<Block> = emptyList(),
    val partType: String = "comment",
    val clientAssignedUuid: String = "",
)

/**
 * Who a Fin answer that is still streaming comes from.
 */
data class StreamingPart(val author: Participant = Participant())

/**
 * What a row's header says about the one who wrote it.
 */
data class Metadata(val name: String, val jobTitle: String, val timestamp: Long, val avatarUrls: List<Avatar.Builder>)
