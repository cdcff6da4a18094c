/*
 * Turns store actions into SurveyState: a SURVEY_UPDATED action replaces the state, and every
 * other action returns the current state unchanged.
 */
package io.intercom.android.sdk.store

import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.state.SurveyState
import io.intercom.android.sdk.survey.model.SurveyData

public class SurveyDataReducer : Store.Reducer<SurveyState> {
    override fun reduce(action: Action<*>, currentState: SurveyState): SurveyState =
        when (action.type()) {
            // The action's payload must be a SurveyData, or the cast throws.
            Action.Type.SURVEY_UPDATED -> SurveyState(action.value() as SurveyData)
            else -> currentState
        }

    public companion object {
        public val initialState: SurveyState = SurveyState()
    }
}
