/*
 * Drives IntercomHelpCenterActivity under Robolectric. The tests cover the collection list's rows
 * served by the stub server, opening an article, the error and retry views against a failing
 * MockWebServer, and the adapter's mapping from each row type to its view holder. texts flattens a
 * view tree into its TextView strings depth-first, and onList runs a block on the activity's
 * RecyclerView on the main thread and returns its result.
 */
package io.intercom.android.sdk.helpcenter

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.R
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow
import io.intercom.android.sdk.helpcenter.collections.IntercomHelpCenterActivity
import io.intercom.android.sdk.helpcenter.sections.ArticleViewHolder
import io.intercom.android.sdk.helpcenter.sections.CollectionContentAdapter
import io.intercom.android.sdk.helpcenter.sections.FullHelpCenterViewHolder
import io.intercom.android.sdk.helpcenter.sections.SectionViewHolder
import io.intercom.android.sdk.helpcenter.sections.SendMessageViewHolder
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceState
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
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
class HelpCenterTest : StubServerTest() {

    /**
     * Visits children in index order, so the strings follow the order in which the list laid out
     * its rows.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * onActivity runs the block synchronously on the main thread; result!! throws if the block
     * returns null.
     */
    private fun <T> onList(scenario: ActivityScenario<IntercomHelpCenterActivity>, block: (RecyclerView) -> T): T {
        var result: T? = null
        scenario.onActivity { result = block(it.findViewById<RecyclerView>(R.id.collection_list_recycler_view)!!) }
        return result!!
    }

    @Test
    fun helpCenterListsSectionsAndArticlesAndOpensAnArticle() {
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        val scenario = ActivityScenario.launch(IntercomHelpCenterActivity::class.java)
        waitFor { onList(scenario) { it.childCount } > 0 }
        // Measuring with 0 specs (UNSPECIFIED) and laying out 10,000 px tall makes the
        // RecyclerView bind rows far beyond one screen, so the later rows' texts exist.
        val shown = onList(scenario) { list -> list.measure(0, 0); list.layout(0, 0, 1080, 10_000); texts(list) }
        // The first seven texts must match exactly and in order; the send-message row comes later
        // and is checked only for presence.
        assertEquals(
            listOf("Getting started", "Your account", "Create an account", "Reset your password", "Billing", "Change your plan", "Browse all help topics"),
            shown.take(7),
        )
        assertTrue(shown.contains("Send us a message"))

        // Clicking the row at adapter position 3 must start an ACTION_VIEW intent for that
        // article's URL. Robolectric records started activities instead of launching them, and
        // nextStartedActivity returns the latest one.
        onList(scenario) { it.findViewHolderForAdapterPosition(3)!!.itemView.performClick() }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://help.example.com/articles/a2", opened.dataString)
    }

    @Test
    fun failedLoadShowsTheErrorViewsAndRetryLoadsAgain() {
        // Only /help-center/collections gets answer; every other path gets an empty JSON object,
        // so the SDK's other requests succeed.
        var answer = MockResponse().setResponseCode(500)
        val backend = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = if (request.path == "/help-center/collections") answer else MockResponse().setBody("{}")
            }
        }
        MessengerSdk.initialize(app, "app-1", "key-1", backend.url("/").toString())
        val scenario = ActivityScenario.launch(IntercomHelpCenterActivity::class.java)
        fun visible(id: Int) = onList(scenario) { it.rootView.findViewById<View>(id)!!.visibility == View.VISIBLE }
        // A 500 for collections must show the retry button and hide the loading view.
        waitFor { visible(R.id.collection_list_retry_button) }
        assertTrue(!visible(R.id.collection_list_loading_view))

        answer = MockResponse().setBody("""{"collections":[{"id":"c","title":"FAQ","sections":[]}]}""")
        // Retry must request collections again. With one collection the list fills and the retry
        // button hides.
        onList(scenario) { it.rootView.findViewById<View>(R.id.collection_list_retry_button)!!.performClick() }
        waitFor { onList(scenario) { it.childCount } > 0 }
        assertTrue(!visible(R.id.collection_list_retry_button))
        backend.shutdown()
    }

    @Test
    fun everyRowTypeGetsItsHolder() {
        // The SDK is initialized before the adapter is built, against the closed port, since no
        // response is needed.
        MessengerSdk.initialize(app, "app-1", "key-1", noServer)
        // Empty lambdas for both callbacks, because only the holder types are checked.
        val adapter = CollectionContentAdapter({}, {})
        val rows = listOf(
            ArticleSectionRow.SectionRow.HeaderRow("s", "Section", "c"),
            ArticleSectionRow.ArticleRow("a", "Article"),
            ArticleSectionRow.FullHelpCenterRow,
            ArticleSectionRow.SendMessageRow(TeamPresenceState.AdminPresenceState(emptyList(), "Soon")),
        )
        // Rows must be set before getItemViewType and onBindViewHolder read them by position.
        adapter.updateItems(rows)
        val parent = FrameLayout(app)
        // Creates and binds each row's holder by hand with a plain FrameLayout parent, so a
        // failure to bind any row type fails the test.
        val holders = rows.indices.map { adapter.onCreateViewHolder(parent, adapter.getItemViewType(it)).also { h -> adapter.onBindViewHolder(h, it) } }
        assertEquals(
            listOf(SectionViewHolder::class, ArticleViewHolder::class, FullHelpCenterViewHolder::class, SendMessageViewHolder::class),
            holders.map { it::class },
        )
    }
}
