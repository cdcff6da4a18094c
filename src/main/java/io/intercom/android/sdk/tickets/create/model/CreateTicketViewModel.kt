/*
 * Drives the ticket form. On creation it fetches the ticket types once and moves uiState from
 * Loading to Content or Error. Every later edit goes through updateContent, which ignores events
 * unless the state is Content. submit checks required fields locally, then sends the request,
 * dispatches CREATE_TICKET_SUCCESS to the store and emits on created.
 */
package io.intercom.android.sdk.tickets.create.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.api.TicketRequest
import io.intercom.android.sdk.blocks.lib.models.TicketTypeV2
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store
import io.intercom.android.sdk.survey.ui.questiontype.AnswerClickData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The ticket form: the ticket type's fields, the answers, the list sheet, and the ticket it creates.
 */
internal class CreateTicketViewModel(
    private val messengerApi: MessengerApi,
    private val store: Store<State>,
    private val ticketTypeId: Int?,
) : ViewModel() {
    sealed class CreateTicketFormUiState {
        data object Loading : CreateTicketFormUiState()

        data object Error : CreateTicketFormUiState()

        data class Content(
            val ticketType: TicketTypeV2,
            val answers: Map<String, String> = emptyMap(),
            val missingRequired: Set<String> = emptySet(),
            val bottomSheetState: BottomSheetState = BottomSheetState(),
        ) : CreateTicketFormUiState()
    }

    /**
     * Keeping the flag apart from the data lets a dismissal hide the sheet while the last tapped
     * field's data stays in place.
     */
    data class BottomSheetState(val answerClickData: AnswerClickData? = null, val showBottomSheet: Boolean = false)

    private val _uiState = MutableStateFlow<CreateTicketFormUiState>(CreateTicketFormUiState.Loading)
    val uiState: StateFlow<CreateTicketFormUiState> = _uiState

    /**
     * The extra buffer slot lets emit return without waiting for a collector. With no replay, an
     * emission made while nothing collects is not kept.
     */
    private val _created = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits once the ticket is created, so the screen closes. */
    val created: SharedFlow<Unit> = _created

    init {
        viewModelScope.launch {
            val types = (messengerApi.getTicketTypes() as? NetworkResponse.Success)?.body
            // A null ticketTypeId takes the first type. A failed call, an empty list or no
            // matching id all end in Error. For example, id 7 with types [3, 7] picks 7.
            val type = types?.firstOrNull { ticketTypeId == null || it.ticketTypeId == ticketTypeId }
            _uiState.value = if (type == null) CreateTicketFormUiState.Error else CreateTicketFormUiState.Content(type)
        }
    }

    private fun updateContent(change: (CreateTicketFormUiState.Content) -> CreateTicketFormUiState.Content) =
        _uiState.update { if (it is CreateTicketFormUiState.Content) change(it) else it }

    fun onAnswerChanged(fieldId: String, value: String) = updateContent {
        // Editing a field clears only that field's missing mark; the other fields are not checked
        // again.
        it.copy(answers = it.answers + (fieldId to value), missingRequired = it.missingRequired - fieldId)
    }

    fun onAnswerClicked(answerClickData: AnswerClickData) = updateContent {
        it.copy(bottomSheetState = BottomSheetState(answerClickData, showBottomSheet = true))
    }

    fun onSheetDismissed() = updateContent { it.copy(bottomSheetState = it.bottomSheetState.copy(showBottomSheet = false)) }

    /**
     * These are two separate state updates, so a collector may briefly see the answer set while
     * the sheet is still shown.
     */
    fun onListOptionChosen(fieldId: String, label: String) {
        onAnswerChanged(fieldId, label)
        onSheetDismissed()
    }

    /**
     * Required fields left blank are marked and nothing is sent; otherwise the ticket is created and the store
     * hears of it.
     */
    fun submit() {
        val content = _uiState.value as? CreateTicketFormUiState.Content ?: return
        // A required field is missing when its answer is absent or blank, so "   " counts as
        // missing. For example, required fields a and b with answers {a: "x"} mark only b.
        val missing = content.ticketType.formFields.filter { it.required && content.answers[it.id].isNullOrBlank() }.map { it.id }.toSet()
        if (missing.isNotEmpty()) {
            _uiState.value = content.copy(missingRequired = missing)
            return
        }
        // If the request does not succeed, nothing changes: the form stays as it was and created
        // does not emit.
        viewModelScope.launch {
            val response = messengerApi.createTicket(TicketRequest(content.ticketType.ticketTypeId, content.answers))
            if (response is NetworkResponse.Success) {
                store.dispatch(Action(Action.Type.CREATE_TICKET_SUCCESS, response.body))
                _created.emit(Unit)
            }
        }
    }
}
