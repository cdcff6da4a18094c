/*
 * UI tests for the create-ticket form in IntercomCreateTicketActivity against the stub server.
 * openForm initialises the SDK, launches the activity, keeps the scenario for closeScreen, and
 * waits for the form's title. The tests then fill or skip fields and use the priority bottom
 * sheet. Finally they check the tickets the stub server recorded, the SDK store, and whether the
 * activity is finishing.
 */
package io.intercom.android.sdk.tickets

import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.tickets.create.ui.IntercomCreateTicketActivity
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateTicketTest : StubServerTest() {
    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<IntercomCreateTicketActivity>? = null

    @After
    fun closeScreen() {
        // Closed, so that a focused field's blinking cursor does not keep the composition busy afterwards.
        scenario?.close()
    }

    private fun openForm(): ActivityScenario<IntercomCreateTicketActivity> {
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        // The scenario is both returned and stored in the field, so closeScreen closes it even
        // when a test ignores the return value.
        val scenario = ActivityScenario.launch(IntercomCreateTicketActivity::class.java).also { scenario = it }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Report a bug").fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    /**
     * An exact match on Priority, which the form's Priority * label does not satisfy, so this
     * reflects the sheet alone.
     */
    private fun sheetShown() = rule.onNodeWithText("Priority").isDisplayed()

    /**
     * onActivity cannot reach a destroyed activity, so DESTROYED counts as finishing at once.
     * Otherwise isFinishing is read on the activity's thread.
     */
    private fun finishing(scenario: ActivityScenario<IntercomCreateTicketActivity>): Boolean {
        var finishing = scenario.state == Lifecycle.State.DESTROYED
        if (!finishing) scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }

    /**
     * The stub server's tickets array grows with each post, so its size counts created tickets.
     */
    private fun tickets() = server.workspace.getAsJsonArray("tickets")

    @Test
    fun filledFormCreatesTheTicketThatTheStoreHolds() {
        val scenario = openForm()
        listOf("Title *", "What happened?", "Priority *").forEach { rule.onNodeWithText(it).assertExists() }
        // Matches the editable field labelled Title * rather than any other node with that text.
        rule.onNode(hasSetTextAction() and hasText("Title *")).performTextInput("App crashes")
        rule.onNodeWithText("Choose one").performClick()
        rule.waitUntil(5_000) { sheetShown() }
        // Legacy must not be offered among the sheet's options.
        assertTrue(rule.onAllNodesWithText("Legacy").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("High").performClick()
        // Choosing High replaces the Choose one placeholder and closes the sheet; both are awaited
        // before submitting.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Choose one").fetchSemanticsNodes().isEmpty() }
        rule.waitUntil(5_000) { !sheetShown() }

        rule.onNodeWithText("Create ticket").performClick()
        waitFor { tickets().size() == 1 }
        // The posted attributes carry the typed title and the chosen option.
        val posted = tickets()[0].asJsonObject.getAsJsonObject("attributes")
        assertEquals("App crashes", posted.get("title").asString)
        assertEquals("High", posted.get("priority").asString)
        // The SDK store must then hold ticket t1, and the form must finish.
        waitFor { Injector.get().store.state().ticketState.ticket.id == "t1" }
        waitFor { finishing(scenario) }
    }

    @Test
    fun missingRequiredFieldShowsItsErrorAndPostsNothing() {
        openForm()
        rule.onNodeWithText("Create ticket").performClick()
        // Submitting with nothing filled shows the required error on two fields. The sleep gives a
        // stray post time to arrive before checking that none did.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("This field is required").fetchSemanticsNodes().size == 2 }
        Thread.sleep(200)
        assertEquals(0, tickets().size())
    }

    @Test
    fun backWithTheSheetOpenHidesTheSheetAndKeepsTheScreen() {
        val scenario = openForm()
        rule.onNodeWithText("Choose one").performClick()
        rule.waitUntil(5_000) { sheetShown() }
        // The first back press only hides the sheet and the screen stays; the second press
        // finishes it.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(5_000) { !sheetShown() }
        assertTrue(!finishing(scenario))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { finishing(scenario) }
    }
}
