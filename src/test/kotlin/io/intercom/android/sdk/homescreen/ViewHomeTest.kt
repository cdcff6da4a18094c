/*
 * Tests the View-based home, IntercomHomeActivity, under Robolectric. The tests cover its
 * new-conversation card and navigation, closing by touch, the error view's retry, updates
 * dispatched to the store, the empty state giving way to content or to an error, the collector
 * count after the fragment is recreated, and QuickReplyLayout's buttons. open initializes the SDK
 * and waits for team presence in the store before launching. onHome runs a block on the activity's
 * main thread and returns its result.
 */
package io.intercom.android.sdk.homescreen

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.R
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.views.QuickReplyLayout
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewHomeTest : StubServerTest() {
    /**
     * result!! throws if the block returns null.
     */
    private fun <T> onHome(scenario: ActivityScenario<IntercomHomeActivity>, block: (IntercomHomeActivity) -> T): T {
        var result: T? = null
        scenario.onActivity { result = block(it) }
        return result!!
    }

    /**
     * A missing view counts as not visible, because the safe call yields null, which never equals
     * VISIBLE.
     */
    private fun visible(activity: IntercomHomeActivity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    private fun open(baseUrl: String): ActivityScenario<IntercomHomeActivity> {
        MessengerSdk.initialize(app, "app-1", "key-1", baseUrl)
        // Waiting for team presence before launch means the first render already has it; tests
        // that launch directly skip this wait.
        waitFor { !Injector.get().store.state().teamPresence.isEmpty() }
        return ActivityScenario.launch(IntercomHomeActivity::class.java)
    }

    @Test
    fun homeShowsTheNewConversationCardAndStartsAConversation() {
        val scenario = open(server.start())
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        onHome(scenario) { activity ->
            assertTrue(!visible(activity, R.id.intercom_home_loader))
            // The expectation line shows the response-delay text that the stub server sent.
            assertEquals("We usually reply in a few minutes", activity.findViewById<TextView>(R.id.new_conversation_card_expectation_hours)!!.text.toString())
            assertTrue(visible(activity, R.id.help_center_article_avatar_1) && visible(activity, R.id.help_center_article_avatar_2))
            assertTrue(visible(activity, R.id.see_all_layout))
            activity.findViewById<View>(R.id.new_conversation_button)!!.performClick()
        }
        // The tap must open IntercomRootActivity with the CONVERSATION route extra.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(IntercomRootActivity::class.java.name, started.component?.className)
        assertEquals("CONVERSATION", started.getStringExtra(IntercomRootActivity.EXTRA_ROUTE))
    }

    @Test
    fun tapOnTheCloseButtonClosesTheHome() {
        val scenario = open(server.start())
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        onHome(scenario) { activity ->
            val close = activity.findViewById<View>(R.id.intercom_toolbar_close)!!
            // Real touch events at the button's centre, in window coordinates, go through the view
            // tree's hit-testing instead of a direct performClick.
            val at = IntArray(2).also { close.getLocationInWindow(it) }
            val x = at[0] + close.width / 2f
            val y = at[1] + close.height / 2f
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Down time, event time and meta state are all 0; a DOWN and then an UP at the
                // same point make a tap.
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            }
            // A view posts its click on UP, so the looper is idled before the assertion.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun errorShowsTheErrorViewWhoseActionRetries() {
        // answer serves only /conversations paths. /config returns team presence so that open's
        // wait ends, and any other path gets {}.
        var answer = MockResponse().setResponseCode(500)
        val backend = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = when {
                    request.path!!.startsWith("/conversations") -> answer
                    request.path == "/config" -> MockResponse().setBody("""{"team_presence":{"expected_response_delay_details":"Soon"}}""")
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        val scenario = open(backend.url("/").toString())
        // A 500 on conversations must show the error view's action button. After the response
        // switches to an empty list, tapping the button must load the home.
        waitFor { onHome(scenario) { visible(it, R.id.action_button) } }
        answer = MockResponse().setBody("""{"conversations":[]}""")
        onHome(scenario) { it.findViewById<View>(R.id.action_button)!!.performClick() }
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        backend.shutdown()
    }

    @Test
    fun realtimeInboxUpdateFromTheStoreReachesTheHome() {
        // An empty conversations array means the see-all section is hidden at first.
        server.workspace.add("conversations", com.google.gson.JsonArray())
        val scenario = open(server.start())
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        assertTrue(onHome(scenario) { !visible(it, R.id.see_all_layout) })

        // An inbox dispatched straight to the store, with no request, must reach the home and show
        // see-all.
        Injector.get().store.dispatch(Action(Action.Type.FETCH_INBOX_SUCCESS, listOf(Conversation(id = "9"))))
        waitFor { onHome(scenario) { visible(it, R.id.see_all_layout) } }
    }

    @Test
    fun contentAfterAnEmptyHomeHidesTheEmptyView() {
        // Empty conversations, team and collections make the home show its empty view.
        server.workspace.add("conversations", com.google.gson.JsonArray())
        server.workspace.add("team", com.google.gson.JsonObject())
        server.workspace.getAsJsonObject("help_center").add("collections", com.google.gson.JsonArray())
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        val scenario = ActivityScenario.launch(IntercomHomeActivity::class.java)
        waitFor { onHome(scenario) { visible(it, R.id.intercom_home_empty) } }

        val presence = io.intercom.android.sdk.models.TeamPresence(expectedResponseDelayDetails = "Soon")
        // Presence and then an inbox sent through the store must replace the empty view with the
        // card.
        Injector.get().store.dispatch(Action(Action.Type.TEAM_PRESENCE_UPDATED, presence))
        Injector.get().store.dispatch(Action(Action.Type.FETCH_INBOX_SUCCESS, listOf(Conversation(id = "9"))))
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        assertTrue(onHome(scenario) { !visible(it, R.id.intercom_home_empty) })
    }

    @Test
    fun errorAfterAnEmptyHomeHidesTheEmptyView() {
        var answer = MockResponse().setBody("""{"conversations":[]}""")
        val backend = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (request.path!!.startsWith("/conversations")) answer else MockResponse().setBody("{}")
            }
        }
        MessengerSdk.initialize(app, "app-1", "key-1", backend.url("/").toString())
        val scenario = ActivityScenario.launch(IntercomHomeActivity::class.java)
        waitFor { onHome(scenario) { visible(it, R.id.intercom_home_empty) } }
        answer = MockResponse().setResponseCode(500)
        // Stopping the activity first means the error state arrives while it is not started, so
        // the resumed view must pick up a state it missed.
        scenario.moveToState(Lifecycle.State.CREATED)
        // The test relies on create(it) returning the model the home uses; onUiCreated starts a
        // load, which now gets a 500.
        val model = onHome(scenario) { HomeViewModel.create(it).apply { onUiCreated() } }
        waitFor { model.viewState.value == HomeViewState.Error }
        // After resuming, the error's action button must show and the empty view must be hidden.
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor { onHome(scenario) { visible(it, R.id.action_button) } }
        assertTrue(onHome(scenario) { !visible(it, R.id.intercom_home_empty) })
        backend.shutdown()
    }

    @Test
    fun recreatedHomeViewKeepsOneCollectorOfTheState() {
        val scenario = open(server.start())
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        onHome(scenario) { activity ->
            val fragments = activity.supportFragmentManager
            val fragment = fragments.findFragmentById(R.id.fragment)!!
            // Detaching and reattaching recreates the fragment's view; commitNow applies each step
            // synchronously.
            fragments.beginTransaction().detach(fragment).commitNow()
            fragments.beginTransaction().attach(fragment).commitNow()
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        waitFor { onHome(scenario) { visible(it, R.id.new_conversation_button) } }
        val state = onHome(scenario) { HomeViewModel.create(it).viewState as MutableStateFlow }
        // subscriptionCount counts active collectors of the state flow; exactly one means the old
        // view's collector stopped.
        assertEquals(1, state.subscriptionCount.value)
    }

    @Test
    fun quickReplyLayoutHoldsAButtonPerOption() {
        // Built with two options and no SDK setup; each option must become one TextView child, in
        // order.
        val layout = QuickReplyLayout(app, listOf(ReplyOption("Yes"), ReplyOption("No")))
        assertEquals(2, layout.childCount)
        assertEquals("No", (layout.getChildAt(1) as TextView).text.toString())
    }
}
