package io.intercom.android.sdk.survey.ui.questiontype

import io.intercom.android.sdk.blocks.lib.models.ListOption

/**
 * A tap on a question whose answer is picked from a list: which question, and the choices.
 */
data class AnswerClickData(val fieldId: String, val title: String, val options: List<ListOption>)
