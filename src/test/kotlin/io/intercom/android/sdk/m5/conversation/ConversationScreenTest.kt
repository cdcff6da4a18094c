/*
 * End-to-end UI tests for one conversation opened in IntercomRootActivity against the stub server
 * from StubServerTest. openConversation initialises the SDK with the server's URL and waits for
 * the app config. It then launches the activity with a route naming conversation 101 and waits for
 * the text Plans; each test calls it first. The tests drive the Compose tree through the rule and
 * read what the screen posted back from server.metrics.
 */
package io.intercom.android.sdk.m5.conversation

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.m5.IntercomRootActivity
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
class ConversationScreenTest : StubServerTest() {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Null until openConversation launches the screen; closeScreen uses a null-safe call, so a
     * test that fails before launch still tears down.
     */
    private var scenario: ActivityScenario<IntercomRootActivity>? = null

    @After
    fun closeScreen() {
        // Closed, so that an answer still streaming does not keep this screen's composition busy afterwards.
        scenario?.close()
    }

    private fun openConversation() {
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        // The activity is launched only after the config has a name, so the screen starts with the
        // config already present.
        waitFor { Injector.get().appConfigProvider.get().name.isNotEmpty() }
        scenario = ActivityScenario.launch<IntercomRootActivity>(
            Intent(app, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, "CONVERSATION?conversationId=101"),
        )
        waitForText("Plans")
    }

    /**
     * Polls for up to 5 seconds until at least one node has the text; with substring set, partial
     * text also matches.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun chatShowsTextCodeAndTablePartsThenTheStreamedAnswer() {
        openConversation()
        rule.onNodeWithText("Here is a greeting function:").assertExists()
        rule.onNodeWithContentDescription("Line numbers 1 to 3").assertExists()
        // Takes the first annotated string from the code node's Text semantics to read its span
        // styles. The double bang fails the test if the node carries no text.
        val code = rule.onNodeWithText("greet(name", substring = true).fetchSemanticsNode()
            .config.getOrNull(SemanticsProperties.Text)!!.first()
        // Picks the span that covers exactly the word fun and checks that it carries the keyword
        // colour.
        val keyword = code.spanStyles.first { code.text.substring(it.start, it.end) == "fun" }
        assertEquals(Color(0xFFD73A49), keyword.item.color)

        // Copy code puts the raw source, with no line numbers, on the clipboard. waitForIdle lets
        // the click finish before the clipboard is read.
        rule.onNodeWithContentDescription("Copy code").performClick()
        rule.waitForIdle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("fun greet(name: String) {\n    println(\"Hello, \$name\")\n}", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The table buttons are triggered through the OnClick semantics action. After closing, no
        // node with the close description may remain in the tree.
        rule.onNodeWithContentDescription("Expand table").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithContentDescription("Close expanded table").performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(rule.onAllNodes(hasContentDescription("Close expanded table")).fetchSemanticsNodes().isEmpty())

        // Streamed over the realtime connection, then committed as a part at the end of the list.
        rule.waitUntil(10_000) {
            // Each poll tries to scroll the scrollable list to the streamed text, with up to 10
            // seconds allowed. runCatching turns a not-yet-present node into a failed poll instead
            // of a thrown error.
            runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Exports are included", substring = true)) }.isSuccess
        }
    }

    @Test
    fun searchCountsMatchesInTwoPartsStepsAroundAndPostsOnce() {
        openConversation()
        rule.onNodeWithText("Search").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("greeting")
        // greeting occurs in two parts, so the counter starts at 1/2.
        waitForText("1/2")
        // Down steps forward and wraps from 2/2 to 1/2, and up wraps from 1/2 back to 2/2. That
        // makes three navigation steps in all.
        rule.onNodeWithText("▼").performClick()
        waitForText("2/2")
        rule.onNodeWithText("▼").performClick()
        waitForText("1/2")
        rule.onNodeWithText("▲").performClick()
        waitForText("2/2")
        rule.onNodeWithText("Close").performClick()
        // Closing search posts searched_conversation. The short sleep gives any second post time
        // to arrive, so the count of exactly one means something.
        waitFor { server.metrics.any { it.get("name").asString == "searched_conversation" } }
        Thread.sleep(200)
        val searched = server.metrics.filter { it.get("name").asString == "searched_conversation" }
        assertEquals(1, searched.size)
        val metadata = searched[0].getAsJsonObject("metadata")
        assertEquals(2, metadata.get("match_count").asInt)
        // match_count is the 2 matches, and navigation_count is the three arrow clicks above.
        assertEquals(3, metadata.get("navigation_count").asInt)
        assertTrue(server.metrics.any { it.get("name").asString == "opened_conversation_search" })
    }
}
