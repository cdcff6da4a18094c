/*
 * Robolectric Compose tests that render three UI components inside IntercomTheme and check what
 * appears on screen. One test checks that two error messages become a single text placed after an
 * icon. One checks that a typing text settles on its value and replaces it when the state changes.
 * One checks that the suggestion row passes the tapped suggestion to its callback.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.common.StringProvider
import io.intercom.android.sdk.ui.theme.IntercomTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiKitTest {
    /**
     * The rule hosts one composition per test, and setContent must run before any node is queried.
     */
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun errorMessagesAreJoinedBesideTheIcon() {
        composeRule.setContent {
            IntercomTheme {
                // The position check below finds the two messages as one node, joined with ". ",
                // and fails if they appear as separate nodes.
                ErrorMessageLayout(
                    errorMessages = listOf(
                        StringProvider.ActualString("Name required"),
                        StringProvider.ActualString("Email invalid"),
                    ),
                )
            }
        }
        // 16dp icon, then the text's 4dp start padding.
        composeRule.onNodeWithText("Name required. Email invalid").assertLeftPositionInRootIsEqualTo(20.dp)
    }

    @Test
    fun typeWriterEndsOnTheTextAndRetypesANewOne() {
        // The text is kept in a state so that assigning text.value after setContent recomposes
        // TypeWriterText with the new text.
        val text = mutableStateOf("Hey")
        composeRule.setContent { IntercomTheme { TypeWriterText(text = text.value) } }
        // waitUntil polls for up to 5000 ms because the full text appears over time rather than on
        // the first frame.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Hey").fetchSemanticsNodes().isNotEmpty() }

        text.value = "Yo"
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Yo").fetchSemanticsNodes().isNotEmpty() }
        // Once "Yo" has fully appeared, no node may still hold the old text.
        composeRule.onNodeWithText("Hey").assertDoesNotExist()
    }

    @Test
    fun replySuggestionRowReportsTheClickedSuggestion() {
        // Every callback argument is collected, so the assertion also proves that one click
        // reported exactly one suggestion.
        val clicked = mutableListOf<ReplySuggestion>()
        composeRule.setContent {
            IntercomTheme {
                ReplySuggestionRow(
                    replyOptions = listOf(ReplySuggestion("Yes"), ReplySuggestion("No")),
                    onSuggestionClick = { clicked += it },
                )
            }
        }
        composeRule.onNodeWithText("No").performClick()
        assertEquals(listOf(ReplySuggestion("No")), clicked)
    }
}
