/*
 * UI tests for the messenger home screen, launched in IntercomRootActivity with no route extra.
 * openHome initialises the SDK against a base URL, the stub server by default, and launches the
 * activity. The tests then wait on text in the Compose tree, on the app config, and on metrics
 * posted to the stub server. One test uses its own MockWebServer and changes its /home response
 * between launches. The last test reaches a private opacity function of HomeHeaderTopContent by
 * reflection.
 */
package io.intercom.android.sdk.m5.home

import android.content.Intent
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.helpcenter.collections.IntercomHelpCenterActivity
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.home.screens.HomeHeaderTopContent
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : StubServerTest() {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The default is only evaluated when no URL is passed, so the stub server starts only for
     * callers that omit one.
     */
    private fun openHome(baseUrl: String = server.start()): ActivityScenario<IntercomRootActivity> {
        MessengerSdk.initialize(app, "app-1", "key-1", baseUrl)
        return ActivityScenario.launch(IntercomRootActivity::class.java)
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeShowsTheServersCardsAndTheBadgeOpensItsUrl() {
        openHome()
        // The badge is checked only once the config carries badgeUrl.
        waitFor { Injector.get().appConfigProvider.get().badgeUrl != null }
        waitForText("Recent messages")
        // Each label may appear more than once, so the first match is checked instead of requiring
        // a single node.
        listOf("Messages", "Help", "Tickets", "Fin", "Send us a message", "Search for help").forEach {
            rule.onAllNodesWithText(it)[0].assertExists()
        }
        waitFor { server.metrics.any { it.get("name").asString == "viewed_search_browse_card" } }

        rule.onNodeWithText("Powered by our messenger").performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The click must start a view intent for the expected URL, with location=home and
        // solution=live_chat in its query, and post clicked_powered_by.
        assertEquals("https://example.com/messenger-badge?location=home&solution=live_chat", opened.dataString)
        waitFor { server.metrics.any { it.get("name").asString == "clicked_powered_by" } }

        rule.onNodeWithText("Help").performClick()
        // The Help tab starts the help centre as its own activity, read from Robolectric's record
        // of started activities.
        assertEquals(IntercomHelpCenterActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun newConversationCardIsDroppedWhileOneIsOpenAndOnlyOneIsAllowed() {
        // Sets prevent_multiple_inbound_conversations_enabled on the stub's new_conversation card
        // before the server starts. With a conversation open, the Send us a message card must then
        // be missing.
        server.workspace.getAsJsonArray("home_cards").map { it.asJsonObject }
            .first { it.get("type").asString == "new_conversation" }
            .addProperty("prevent_multiple_inbound_conversations_enabled", true)
        openHome()
        waitForText("Recent messages")
        assertTrue(rule.onAllNodesWithText("Send us a message").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun serverErrorHasNoRetryAndADroppedConnectionRetriesIntoContent() {
        // home is a var that the dispatcher reads on each request, so reassigning it changes what
        // the next /home call receives. Every other path gets an empty JSON object.
        var home = MockResponse().setResponseCode(500)
        val backend = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = when (request.path) {
                    "/home" -> home
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        val first = openHome(backend.url("/").toString())
        waitForText("Something went wrong. Please try again.")
        // A 500 answer shows the error text with no Retry button.
        assertTrue(rule.onAllNodesWithText("Retry").fetchSemanticsNodes().isEmpty())
        first.close()

        // A connection dropped at the start of the request is a different failure, and the
        // relaunched screen offers Retry.
        home = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        ActivityScenario.launch(IntercomRootActivity::class.java)
        waitForText("Retry")
        // The body is swapped before Retry is clicked, so the retried request returns one
        // search_browse card.
        home = MockResponse().setBody("""{"cards":[{"type":"search_browse","title":"Search for help"}]}""")
        rule.onNodeWithText("Retry").performClick()
        waitForText("Search for help")
        // This MockWebServer is separate from the stub server and is shut down here by hand.
        backend.shutdown()
    }

    @Test
    fun headerFadesAsTheContentScrollsOverIt() {
        // headerContentOpacity is private, so it is looked up by reflection with parameter types
        // State, Int and Float.
        val opacity = HomeHeaderTopContent::class.java.getDeclaredMethod(
            "headerContentOpacity", State::class.java, Int::class.java, Float::class.java,
        ).apply { isAccessible = true }
        val topContent = HomeHeaderTopContent(ScrollState(0), mutableStateOf(400f), mutableStateOf(HeaderState.NoHeader), 0.dp) {}
        val expanded = mutableStateOf<HeaderState>(
            HeaderState.HeaderContent.Expanded("", HeaderState.ColoredText("Hi", "#000000", 1f), HeaderState.ColoredText("", "#000000", 1f), emptyList(), "en"),
        )
        // Expanded header: 100 scrolled of 400 gives 1 - 100/400 = 0.75, and 500 against 400 gives
        // 0 rather than a negative value. A Reduced header stays at 1 whatever the scroll.
        assertEquals(0.75f, opacity.invoke(topContent, expanded, 100, 400f))
        assertEquals(0f, opacity.invoke(topContent, expanded, 500, 400f))
        assertEquals(1f, opacity.invoke(topContent, mutableStateOf(HeaderState.HeaderContent.Reduced("Hi", "#FFFFFF", "#000000")), 500, 400f))
    }
}
