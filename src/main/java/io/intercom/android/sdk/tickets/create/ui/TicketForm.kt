/*
 * Compose pieces and callbacks for the ticket screen, all talking to the activity's
 * CreateTicketViewModel. ticketContent draws the form from the observed ui state, and ticketSheet
 * draws the choices of the field held in the bottom sheet state. sheetStateChange and
 * CreateTicketBackCallback keep the view model's sheet flag in step with the real sheet.
 * backPressedEffect ties the back callback's registration to a DisposableEffect's lifetime.
 */
package io.intercom.android.sdk.tickets.create.ui

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.home.screens.HomeLoadingContent
import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData
import io.intercom.android.sdk.tickets.TicketHeader
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The form: a field per form field (a required one says so until it is answered), list fields opening the
 * sheet, and the button that creates the ticket.
 */
@Composable
internal fun State<CreateTicketViewModel.CreateTicketFormUiState>.ticketContent(
    activity: IntercomCreateTicketActivity,
    coroutineScope: CoroutineScope,
) {
    // Reading value inside the composable subscribes it to the State, so each new ui state redraws
    // the form.
    when (val state = value) {
        CreateTicketViewModel.CreateTicketFormUiState.Loading -> HomeLoadingContent()
        CreateTicketViewModel.CreateTicketFormUiState.Error ->
            Text(stringResource(R.string.intercom_something_went_wrong_try_again), Modifier.padding(16.dp))
        is CreateTicketViewModel.CreateTicketFormUiState.Content -> Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            TicketHeader(text = state.ticketType.name)
            for (field in state.ticketType.formFields) {
                // The asterisk marks every required field. The required-field message further down
                // is separate and shows only after a submit that failed validation.
                val label = if (field.required) "${field.name} *" else field.name
                val answer = state.answers[field.id].orEmpty()
                // Archived options are filtered out. A field with no options, or with only
                // archived ones, falls back to a text field.
                val listOptions = field.options?.listOptions.orEmpty().filterNot { it.archived }
                if (listOptions.isNotEmpty()) {
                    Column(
                        Modifier.fillMaxWidth().clickable {
                            // The sheet receives the filtered list, so archived options never
                            // appear there either.
                            activity.viewModel.onAnswerClicked(AnswerClickData(field.id, field.name, listOptions))
                        },
                    ) {
                        Text(label, style = MaterialTheme.typography.caption)
                        // An unanswered list field shows the choose-one prompt instead of an empty
                        // line.
                        Text(answer.ifEmpty { stringResource(R.string.intercom_choose_one) })
                    }
                } else {
                    // The field is single-line unless its options say multiline is true; null
                    // options also give a single-line field.
                    OutlinedTextField(
                        value = answer,
                        onValueChange = { activity.viewModel.onAnswerChanged(field.id, it) },
                        label = { Text(label) },
                        singleLine = field.options?.multiline != true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                if (field.id in state.missingRequired) {
                    Text(stringResource(R.string.intercom_field_required), color = MaterialTheme.colors.error)
                }
            }
            // submit does not suspend, so the launched coroutine only calls it; the network work
            // runs in the view model's own scope.
            Button(onClick = { coroutineScope.launch { activity.viewModel.submit() } }) {
                Text(stringResource(R.string.intercom_create_ticket))
            }
        }
    }
}

/**
 * The sheet's content: the choices of the tapped list field.
 */
@Composable
internal fun AnswerClickData?.ticketSheet(activity: IntercomCreateTicketActivity) {
    // Before any field is tapped, a 1 dp spacer is drawn in place of the choices, so the sheet
    // content is never empty.
    if (this == null) {
        Spacer(Modifier.height(1.dp))
        return
    }
    Column(Modifier.padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.h6)
        // Tapping an option stores its label as the answer and hides the sheet.
        for (option in options) {
            Text(
                option.label,
                modifier = Modifier.fillMaxWidth().clickable { activity.viewModel.onListOptionChosen(fieldId, option.label) }.padding(vertical = 12.dp),
            )
        }
    }
}

/**
 * The sheet may always move; when the user drags or taps it away, the form hears that it is closed.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun ModalBottomSheetValue.sheetStateChange(activity: IntercomCreateTicketActivity): Boolean {
    // Returning true accepts every change. Only a move to Hidden is reported, so showing or
    // expanding the sheet never reaches the view model.
    if (this == ModalBottomSheetValue.Hidden) activity.viewModel.onSheetDismissed()
    return true
}

/**
 * Back closes the sheet first, and only then the screen.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class CreateTicketBackCallback(
    private val sheetState: ModalBottomSheetState,
    private val activity: IntercomCreateTicketActivity,
    private val coroutineScope: CoroutineScope,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The view model hears of the dismissal first. hide then runs in a coroutine because it is
        // a suspending animation.
        if (sheetState.isVisible) {
            activity.viewModel.onSheetDismissed()
            coroutineScope.launch { sheetState.hide() }
        } else {
            activity.finish()
        }
    }
}

/**
 * Registers the callback while the effect lasts.
 */
internal fun OnBackPressedDispatcherOwner.backPressedEffect(backPressedCallback: OnBackPressedCallback): DisposableEffectResult {
    // The callback is added here and removed in dispose, so it stops handling back once the effect
    // leaves the composition.
    onBackPressedDispatcher.addCallback(backPressedCallback)
    return object : DisposableEffectResult {
        override fun dispose() = backPressedCallback.remove()
    }
}
