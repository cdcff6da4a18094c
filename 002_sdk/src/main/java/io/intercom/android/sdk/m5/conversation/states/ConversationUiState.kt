package io.intercom.android.sdk.m5.conversation.states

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
