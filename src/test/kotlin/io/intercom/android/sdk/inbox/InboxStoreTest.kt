/*
 * Checks that syncing a new batch of conversations into an InboxStore merges it with the stored
 * ones. The test builds a store, a minimal RecyclerView adapter whose item count reads that store,
 * and a layout manager. It calls syncInbox once, then reads every position back as an id and
 * last-part time.
 */
package io.intercom.android.sdk.inbox

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Part
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InboxStoreTest {
    /**
     * Each conversation gets exactly one part, so its lastPart time is the given at value, and the
     * ordering is checked by that value.
     */
    private fun conversation(id: String, at: Long) = Conversation(id = id, parts = listOf(Part(createdAt = at)))

    @Test
    fun syncPutsArrivalsInDropsStoredDuplicatesAndSortsNewestFirst() {
        val store = InboxStore(mutableListOf(conversation("a", 10), conversation("b", 30)))
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = error("unused")
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = store.size()
        }
        store.syncInbox(listOf(conversation("a", 50), conversation("c", 20)), adapter, LinearLayoutManager(ApplicationProvider.getApplicationContext()))
        // Stored a at 10 is replaced by arriving a at 50, b at 30 stays, and c at 20 is added.
        // That gives three entries ordered 50, 30, 20.
        assertEquals(listOf("a" to 50L, "b" to 30L, "c" to 20L), (0 until store.size()).map { store.get(it).id to store.get(it).lastPart.createdAt })
    }
}
