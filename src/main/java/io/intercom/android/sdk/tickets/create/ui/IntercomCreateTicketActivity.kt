package io.intercom.android.sdk.tickets.create.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.IntercomTheme
import io.intercom.android.sdk.tickets.create.model.CreateTicketViewModel
import kotlinx.coroutines.launch
import androidx.compose.runtime.collectAsState

/**
 * Creating a ticket: the form of the ticket type (EXTRA_TICKET_TYPE_ID, the first type without it) in a screen
 * with a bottom sheet for list answers. It closes once the ticket is created.
 */
class IntercomCreateTicketActivity : ComponentActivity() {
    internal val viewModel: CreateTicketViewModel by lazy {
        val typeId = intent.getIntExtra(EXTRA_TICKET_TYPE_ID, -1).takeIf { it >= 0 }
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    CreateTicketViewModel(Injector.get().messengerApi, Injector.get().store, typeId) as T
            },
        )[CreateTicketViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { viewModel.created.collect { finish() } }
        setContent {
            IntercomTheme {
                CreateTicketSheetContent(this, viewModel.uiState.collectAsState()).Content()
            }
        }
    }

    companion object {
        const val EXTRA_TICKET_TYPE_ID = "ticket_type_id"
    }
}
