/*
 * Immutable holder for the current survey's data, defaulting to SurveyData.NULL.
 */
package io.intercom.android.sdk.state

import io.intercom.android.sdk.survey.model.SurveyData

public data class SurveyState(
    val surveyData: SurveyData = SurveyData.NULL
)
