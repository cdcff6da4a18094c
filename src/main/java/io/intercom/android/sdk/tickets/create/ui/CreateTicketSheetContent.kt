/*
 * Shows the create-ticket screen inside a modal bottom sheet layout, and the sheet's visibility
 * follows the view model's UI state. Content takes the bottom sheet state from the form state and
 * draws the sheet and the main screen through extension functions. It then registers a back
 * callback with the back dispatcher and, on every recomposition, launches show or hide depending
 * on showBottomSheet.
 */
package io.intercom.android.sdk.tickets.create.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class CreateTicketSheetContent(
    private val activity: IntercomCreateTicketActivity,
    private val uiState: State<CreateTicketViewModel.CreateTicketFormUiState>
) {

    @Composable
    internal fun Content() {
        // skipHalfExpanded makes the sheet move straight between hidden and expanded, and
        // sheetStateChange checks every requested value change with the activity before it is
        // allowed.
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { it.sheetStateChange(activity) },
            skipHalfExpanded = true
        )
        // Only the Content form state carries a bottom sheet state; any other state falls back to
        // a fresh default BottomSheetState.
        val bottomSheetState: CreateTicketViewModel.BottomSheetState = if (uiState.value is CreateTicketViewModel.CreateTicketFormUiState.Content) {
            (uiState.value as CreateTicketViewModel.CreateTicketFormUiState.Content).bottomSheetState
        } else {
            CreateTicketViewModel.BottomSheetState()
        }
        // Nullable, so ticketSheet receives it as a nullable receiver.
        val answerClickData: AnswerClickData? = bottomSheetState.answerClickData
        val scope = rememberCoroutineScope()
        ModalBottomSheetLayout(
            modifier = Modifier.navigationBarsPadding(),
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(0),
            sheetContent = {
                answerClickData.ticketSheet(
                    activity
                )
            },
            content = {
                uiState.ticketContent(
                    activity = activity,
                    coroutineScope = scope
                )
            }
        )

        val backPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        // remember keeps one callback instance for the whole composition, so the instance that is
        // registered is also the one removed.
        val backCallback = remember {
            CreateTicketBackCallback(
                sheetState = sheetState,
                activity = activity,
                coroutineScope = scope
            )
        }
        // With a constant key the effect runs once per composition entry; without a dispatcher
        // owner, an empty onDispose still gives the effect its required result.
        DisposableEffect(key1 = "backPressedDispatcher") {
            backPressedDispatcherOwner?.backPressedEffect(
                backPressedCallback = backCallback
            ) ?: onDispose { }
        }

        // Keep the sheet's visibility in sync with the current UI state
        if (bottomSheetState.showBottomSheet) {
            // Every recomposition launches a new coroutine here, so the sheet follows the latest
            // showBottomSheet value.
            scope.showSheet(sheetState)
        } else {
            scope.dismissSheet(sheetState)
        }
    }

    /**
     * show suspends while the sheet animates, so it runs in a coroutine in the composition's
     * scope.
     */
    private fun CoroutineScope.showSheet(sheetState: ModalBottomSheetState) {
        launch {
            sheetState.show()
        }
    }

    internal fun CoroutineScope.dismissSheet(sheetState: ModalBottomSheetState) {
        launch {
            sheetState.hide()
        }
    }
}
