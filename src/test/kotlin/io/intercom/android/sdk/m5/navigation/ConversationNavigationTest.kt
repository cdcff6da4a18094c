/*
 * UI tests for where the CONVERSATIONAL_HOME, HOME and inbox routes lead, depending on the stub
 * server's conversations and answers. keepConversations trims the stub workspace before the server
 * starts. open initialises the SDK, waits for the app config, and launches IntercomRootActivity
 * with a route extra. Each test then waits for text and checks nodes or posted metrics.
 */
package io.intercom.android.sdk.m5.navigation

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonArray
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationNavigationTest : StubServerTest() {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Strips pending_fin_answer from every conversation, then replaces the array with its first
     * count entries. take returns all entries when count exceeds the size.
     */
    private fun keepConversations(count: Int) {
        val all = server.workspace.getAsJsonArray("conversations")
        all.forEach { it.asJsonObject.remove("pending_fin_answer") }
        server.workspace.add("conversations", JsonArray().apply { all.take(count).forEach(::add) })
    }

    /**
     * server.start() runs only when no baseUrl is passed.
     */
    private fun open(route: String, baseUrl: String = server.start()) {
        MessengerSdk.initialize(app, "app-1", "key-1", baseUrl)
        waitFor { Injector.get().appConfigProvider.get().name.isNotEmpty() }
        ActivityScenario.launch<IntercomRootActivity>(
            Intent(app, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, route),
        )
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun conversationalHomeWithoutConversationsStartsANewOne() {
        // With no conversations, conversational home offers Send us a message.
        keepConversations(0)
        open("CONVERSATIONAL_HOME")
        waitForText("Messages")
        rule.onNodeWithText("Send us a message").assertExists()
    }

    @Test
    fun conversationalHomeWithOneConversationOpensIt() {
        keepConversations(1)
        // With exactly one conversation, the chat itself opens with its You and Fin text instead
        // of a list.
        open("CONVERSATIONAL_HOME")
        waitForText("You")
        rule.onNodeWithText("Fin").assertExists()
        rule.onNodeWithText("Messages").assertExists()
    }

    @Test
    fun conversationalHomeWithTwoConversationsListsThem() {
        keepConversations(2)
        open("CONVERSATIONAL_HOME")
        // With two conversations, a Recent messages list names both Fin and Ada.
        waitForText("Recent messages")
        rule.onNodeWithText("Fin").assertExists()
        rule.onNodeWithText("Ada").assertExists()
    }

    @Test
    fun conversationalHomeShowsTheErrorOfAFailedResponse() {
        val backend = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (request.path == "/home") MockResponse().setResponseCode(500) else MockResponse().setBody("{}")
            }
        }
        // The stub server is started, but the SDK is pointed at backend, whose /home answers 500.
        server.start()
        MessengerSdk.initialize(app, "app-1", "key-1", backend.url("/").toString())
        ActivityScenario.launch<IntercomRootActivity>(
            Intent(app, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, "CONVERSATIONAL_HOME"),
        )
        waitForText("Something went wrong. Please try again.")
        backend.shutdown()
    }

    @Test
    fun conversationalHomeWithoutARecentConversationsCardShowsTheError() {
        // Rebuilds home_cards without the recent_conversations card; conversational home must then
        // show the error.
        val cards = server.workspace.getAsJsonArray("home_cards").filter { it.asJsonObject.get("type").asString != "recent_conversations" }
        server.workspace.add("home_cards", JsonArray().apply { cards.forEach(::add) })
        open("CONVERSATIONAL_HOME")
        waitForText("Something went wrong. Please try again.")
    }

    @Test
    fun inboxPagesAndOpensAConversationInTheChat() {
        // With an inbox page size of 2 in the stub config, the inbox must still list Grace and
        // Fin.
        server.workspace.getAsJsonObject("config").addProperty("inbox_page_size", 2)
        open("HOME")
        waitForText("Messages")
        rule.onNodeWithText("Messages").performClick()
        waitForText("Grace")
        rule.onNodeWithText("Fin").assertExists()
        waitFor { server.metrics.any { it.get("name").asString == "viewed_space" } }

        // Opening Ada's conversation replaces the inbox, so no Grace node remains.
        // viewed_conversation then reports conversation_id 102.
        rule.onNodeWithText("Ada").performClick()
        waitForText("You")
        rule.onNodeWithText("Ada").assertExists()
        assertEquals(0, rule.onAllNodesWithText("Grace").fetchSemanticsNodes().size)
        waitFor { server.metrics.any { it.get("name").asString == "viewed_conversation" } }
        val metric = server.metrics.first { it.get("name").asString == "viewed_conversation" }
        assertEquals("102", metric.getAsJsonObject("metadata").get("conversation_id").asString)
    }

    @Test
    fun emptyInboxOffersANewConversation() {
        keepConversations(0)
        // openInbox=true on the conversation route opens the inbox, which shows No messages and a
        // start button when it is empty.
        open("CONVERSATION?openInbox=true")
        waitForText("No messages")
        rule.onNodeWithText("Send us a message").performClick()
        waitFor { server.metrics.any { it.get("name").asString == "viewed_new_conversation" } }
        // The new-conversation screen also shows Send us a message, together with Messages.
        waitForText("Send us a message")
        rule.onNodeWithText("Messages").assertExists()
    }
}
