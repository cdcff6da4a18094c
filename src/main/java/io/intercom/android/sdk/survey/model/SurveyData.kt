package io.intercom.android.sdk.survey.model

/**
 * A survey the server sent; NULL stands for none.
 */
data class SurveyData(val id: String = "", val title: String = "") {
    companion object {
        @JvmField
        val NULL = SurveyData()
    }
}
