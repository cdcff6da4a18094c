package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Part

/**
 * These two keys are internal, so code elsewhere in the module can read them; the keys below are
 * private to this file.
 */
internal const val LastAnchorRowKey = "last_anchor_row"
internal const val NewMessagesRowKey = "new_messages_row"
private const val ComposerSuggestionRowKey = "composer_suggestion_row"
/**
 * Legacy keys use their own strings, so they never match the matching non-legacy key and both rows
 * can coexist.
 */
private const val LegacyComposerSuggestionRowKey = "legacy_composer_suggestion_row"
private const val QuickRepliesRowKey = "quick_replies_row"
private const val FinStreamingRowKey = "fin_streaming_row"
private const val LegacyFinStreamingRowKey = "legacy_fin_streaming_row"
private const val FinAnswerRowKey = "fin_answer_row"
private const val LegacyFinAnswerRowKey = "legacy_fin_answer_row"
private const val TypingIndicatorRowKey = "typing_indicator_row"
private const val DayDividerRowKey = "day_divider_row"
private const val TeamIntroRowKey = "team_intro_row"
private const val FooterNoticeRowKey = "footer_notice_row"
private const val PostCardRowKey = "post_card_row"
private const val NoteCardRowKey = "note_card_row"

/**
 * A part as a bubble row shows it.
 */
data class PartWrapper(val part: Part)

/**
 * The rows of a conversation, each with the key that the list keeps it under.
 */
sealed class ContentRow(val key: String) {
    data class BubbleMessageRow(val partWrapper: PartWrapper) : ContentRow(partWrapper.part.id)

    data class FinAnswerRow(val part: Part) : ContentRow("$FinAnswerRowKey-${part.id}")

    data class PostCardRow(val part: Part) : ContentRow("$PostCardRowKey-${part.id}")

    data class NoteCardRow(val part: Part) : ContentRow("$NoteCardRowKey-${part.id}")

    data class DayDividerRow(val day: String) : ContentRow("$DayDividerRowKey-$day")

    data class FooterNoticeRow(val text: String) : ContentRow(FooterNoticeRowKey)

    data object FinStreamingRow : ContentRow(FinStreamingRowKey)

    data object LastAnchorRow : ContentRow(LastAnchorRowKey)
}

/**
 * The rows for a conversation: a day divider where the day changes, each part in the row of its kind (a bot's
 * comment is a Fin answer), and the anchor that the list follows at its end.
 */
internal fun conversationRows(conversation: Conversation): List<ContentRow> = buildList {
    var lastDay: String? = null
    for (part in conversation.parts) {
        val day = java.time.Instant.ofEpochSecond(part.createdAt).atZone(java.time.ZoneOffset.UTC).toLocalDate().toString()
        if (day != lastDay) add(ContentRow.DayDividerRow(day)).also { lastDay = day }
        add(
            when {
                part.partType == "note" -> ContentRow.NoteCardRow(part)
                part.partType == "post" -> ContentRow.PostCardRow(part)
                part.author.isBot -> ContentRow.FinAnswerRow(part)
                else -> ContentRow.BubbleMessageRow(PartWrapper(part))
            },
        )
    }
    if (conversation.specialNotice.isNotEmpty()) add(ContentRow.FooterNoticeRow(conversation.specialNotice))
    add(ContentRow.FinStreamingRow)
    add(ContentRow.LastAnchorRow)
}
