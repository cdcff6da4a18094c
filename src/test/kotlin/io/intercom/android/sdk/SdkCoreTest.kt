/*
 * Runs the SDK end to end under Robolectric, against the stub server or a MockWebServer. The tests
 * cover the store's reducers and subscribers, metric posting, the realtime socket's lifecycle and
 * the API's error mapping. Each test first initializes MessengerSdk and then reaches its parts
 * through Injector.get(). StubServerTest's @After step disconnects the realtime wrapper and shuts
 * the server down. waitFor polls a condition while draining the main looper, so callbacks posted
 * to the main thread run during the wait.
 */
package io.intercom.android.sdk

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import io.intercom.android.sdk.actions.Action
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.state.TicketLegacyState
import io.intercom.android.sdk.state.SurveyState
import io.intercom.android.sdk.store.Store
import io.intercom.android.sdk.survey.model.SurveyData
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SdkCoreTest : StubServerTest() {
    /**
     * The default argument starts the stub server and uses its URL; callers that pass noServer or
     * another URL leave the stub server unstarted.
     */
    private fun initialize(baseUrl: String = server.start()) = MessengerSdk.initialize(app, "app-1", "key-1", baseUrl)

    @Test
    fun storeReducesDispatchedActionsForItsSubscribers() {
        initialize(noServer)
        val store = Injector.get().store
        val seen = mutableListOf<Pair<TicketLegacyState, SurveyState>>()
        // Subscriber2 receives both selected slices together. The final assertion expects
        // Ticket.NULL as the first entry, so subscribing delivers the current state once.
        store.subscribeToChanges({ it.ticketState }, { it.surveyState }, object : Store.Subscriber2<TicketLegacyState, SurveyState> {
            override fun onStateChange(a: TicketLegacyState, b: SurveyState) {
                seen += a to b
            }
        })
        val fetched = Ticket(id = "t1")
        val created = Ticket(id = "t2")

        // Fetching a conversation puts its ticket in ticketState, and creating a ticket then
        // replaces it.
        store.dispatch(Action(Action.Type.FETCH_CONVERSATION_SUCCESS, Conversation(id = "c1", ticket = fetched)))
        store.dispatch(Action(Action.Type.CREATE_TICKET_SUCCESS, created))
        assertEquals(created, store.state().ticketState.ticket)

        val survey = SurveyData(id = "s1")
        // A survey update changes only surveyState, yet the subscriber still fires and adds a
        // fourth entry with the same ticket.
        store.dispatch(Action(Action.Type.SURVEY_UPDATED, survey))
        assertEquals(created, store.state().ticketState.ticket)
        // Four notifications: one at subscription and one per dispatch, even when the ticket slice
        // is unchanged.
        assertEquals(listOf(Ticket.NULL, fetched, created, created), seen.map { it.first.ticket })
        assertEquals(survey, seen.last().second.surveyData)
    }

    @Test
    fun metricsArePostedToTheServer() {
        initialize()
        // Posting is asynchronous, so the test polls the metrics the stub server recorded instead
        // of asserting at once.
        Injector.get().metricTracker.viewedSpace("messages")
        waitFor { server.metrics.any { it.get("name").asString == "viewed_space" } }
        assertEquals("messages", server.metrics.first { it.get("name").asString == "viewed_space" }
            .getAsJsonObject("metadata").get("space").asString)
    }

    @Test
    fun realtimeConnectionFollowsTheHostAppAndTheConfig() {
        // Set before start, so the first config carries a 300 ms session threshold. The checks
        // below expect the socket to stay open 100 ms after stop and to close later, which matches
        // this threshold.
        server.workspace.getAsJsonObject("config").addProperty("new_session_threshold_ms", 300)
        initialize()
        val injector = Injector.get()
        // Waits for realtime endpoints in the config, so the socket opened below follows the
        // activity and not a late config.
        waitFor { injector.dataLayer.config.value.realTimeConfig.endpoints.isNotEmpty() }

        // setup() takes the activity to resumed, which brings the host app to the foreground and
        // opens one socket.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        waitFor { server.sockets.size == 1 }
        activity.pause().stop()
        // Still within the 300 ms threshold, so the single socket must remain.
        Thread.sleep(100)
        assertEquals(1, server.sockets.size)
        waitFor { server.sockets.isEmpty() }

        // Endpoints in a base response while backgrounded: no connection.
        injector.api.fetchConfig()
        // A fixed pause instead of waitFor, because the check is that nothing happens.
        Thread.sleep(500)
        assertTrue(server.sockets.isEmpty())

        activity.start()
        waitFor { server.sockets.size == 1 }
        // real_time_enabled set to false in a fetched config must close the open connection, and
        // setting it back to true must reopen it.
        server.workspace.getAsJsonObject("config").addProperty("real_time_enabled", false)
        injector.api.fetchConfig()
        waitFor { server.sockets.isEmpty() }

        server.workspace.getAsJsonObject("config").addProperty("real_time_enabled", true)
        injector.api.fetchConfig()
        waitFor { server.sockets.size == 1 }
        // A SoftReset event must close the connection as well.
        injector.dataLayer.emitEvent(IntercomEvent.SoftReset)
        waitFor { server.sockets.isEmpty() }
    }

    @Test
    fun apiMapsErrorsAndDroppedConnections() = runBlocking {
        // The dispatcher reads answer on each request, so every reassignment below changes the
        // next response.
        var answer = MockResponse().setResponseCode(500)
        val errors = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer
            }
        }
        initialize(errors.url("/").toString())
        val api = Injector.get().messengerApi

        // A 5xx maps to ServerError and a 4xx to ClientError, each with its code; a connection cut
        // before any response maps to NetworkError.
        assertEquals(NetworkResponse.ServerError(500), api.getConfig())
        answer = MockResponse().setResponseCode(404)
        assertEquals(NetworkResponse.ClientError(404), api.getConfig())
        answer = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        assertTrue(api.getConfig() is NetworkResponse.NetworkError)
        errors.shutdown()
    }
}

/** Tests that run the SDK against the server replacement: each one ends with the realtime connection and the server closed. */
abstract class StubServerTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own StubServer.
     */
    protected val server = StubServer()
    protected val app: Application = ApplicationProvider.getApplicationContext()

    /** A closed port, for tests that need the SDK but not the server: no server is shut down while the SDK's first requests reach it. */
    protected val noServer = "http://127.0.0.1:1/"

    @After
    fun closeServer() {
        // Disconnects realtime before the server shuts down, so no socket from this test remains
        // open.
        Injector.get().nexusWrapper.disconnect()
        server.shutdown()
    }
}

/**
 * Polls every 20 ms until the condition holds and fails with IllegalStateException once timeoutMs
 * has passed. Each round idles the main looper, so work that Robolectric queued on the main thread
 * gets to run.
 */
internal fun waitFor(timeoutMs: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // A condition that is already true on the first call returns without idling the looper.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
