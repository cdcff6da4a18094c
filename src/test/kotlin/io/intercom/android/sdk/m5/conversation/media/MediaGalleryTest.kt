/*
 * Tests the conversation media gallery at three levels. The first is the screen in
 * IntercomRootActivity against the stub server. The second is MediaGalleryViewModel, built
 * directly from the SDK's messengerApi and a conversation id and awaited until it leaves Loading
 * for Content, Empty or Error. The third is the plain functions behind it: response parsing into
 * items that Content splits into grid images and files, the preview's fitting and zoom geometry,
 * and file-name splitting.
 */
package io.intercom.android.sdk.m5.conversation.media

import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryResponse
import io.intercom.android.sdk.m5.conversation.media.data.toItems
import io.intercom.android.sdk.m5.conversation.media.states.MediaGalleryState
import io.intercom.android.sdk.m5.conversation.ui.components.row.splitFileName
import io.intercom.android.sdk.m5.preview.ui.fittedContentSize
import io.intercom.android.sdk.m5.preview.ui.focalZoomOffset
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaGalleryTest : StubServerTest() {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun galleryShowsImagesInTheGridAndOtherFilesInTheListAndPreviewsAnImage() {
        // Removes pending_fin_answer from the first stub conversation before the server starts, so
        // the chat opens without it.
        server.workspace.getAsJsonArray("conversations")[0].asJsonObject.remove("pending_fin_answer")
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        waitFor { Injector.get().appConfigProvider.get().name.isNotEmpty() }
        ActivityScenario.launch<IntercomRootActivity>(
            Intent(app, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, "CONVERSATION?conversationId=101"),
        )
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Media").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Media").performClick()
        // The PDF appears by content description once the gallery has loaded. logo.svg is found
        // the same way, while clicking screenshot.png opens the preview, whose image is described
        // as Image.
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("invoice-2025-12.pdf").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("logo.svg").assertExists()
        rule.onNodeWithContentDescription("screenshot.png").performClick()
        rule.onNodeWithContentDescription("Image").assertExists()
    }

    @Test
    fun galleryIsEmptyWithoutMediaAndANetworkErrorWithoutTheServer() {
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        // The stub server returns no media for conversation 102, so the state must settle on Empty
        // rather than Content.
        val empty = MediaGalleryViewModel(Injector.get().messengerApi, "102")
        waitFor { empty.state.value != MediaGalleryState.Loading }
        assertEquals(MediaGalleryState.Empty, empty.state.value)

        // After reinitialising with noServer, loading 101 must end in Error with isNetworkError
        // set.
        MessengerSdk.initialize(app, "app-1", "key-1", noServer)
        val offline = MediaGalleryViewModel(Injector.get().messengerApi, "101")
        waitFor { offline.state.value != MediaGalleryState.Loading }
        assertEquals(MediaGalleryState.Error(isNetworkError = true), offline.state.value)
    }

    @Test
    fun malformedEntriesAreDroppedAndSvgGoesToTheFiles() {
        MessengerSdk.initialize(app, "app-1", "key-1", noServer)
        // Only two of the four entries survive. b.png has a non-numeric id and c.png has no name,
        // so both are dropped. d.svg stays even though its content type has a parameter after it.
        val json = """{"media":[
            {"id":1,"name":"a.png","content_type":"image/png","url":"https://x.test/a.png"},
            {"id":"not a number","name":"b.png","content_type":"image/png","url":"https://x.test/b.png"},
            {"id":3,"content_type":"image/png","url":"https://x.test/c.png"},
            {"id":4,"name":"d.svg","content_type":"image/svg+xml; charset=utf-8","url":"https://x.test/d.svg"}]}"""
        // The SDK is initialised first so that Injector can supply its Gson instance for this
        // parse.
        val items = Injector.get().gson.fromJson(json, MediaGalleryResponse::class.java).toItems()
        assertEquals(listOf("a.png", "d.svg"), items.map { it.name })
        val content = MediaGalleryState.Content(items)
        // An SVG has an image content type but is listed with the files, so only a.png is a grid
        // image.
        assertEquals(listOf("a.png"), content.gridImages.map { it.name })
        assertEquals(listOf("d.svg"), content.files.map { it.name })
    }

    @Test
    fun previewGeometryAndFileNamesKeepTheirParts() {
        // Content of a given aspect ratio is fitted into a 1000 by 800 box. Ratio 2 is limited by
        // width, giving 1000 by 500. Ratio 0.5 is limited by height, giving 400 by 800.
        assertEquals(1000f to 500f, fittedContentSize(2f, 1000f, 800f))
        assertEquals(400f to 800f, fittedContentSize(0.5f, 1000f, 800f))
        // The content point under the fingers stays under them when zooming from 1x to 2x.
        val center = Offset(500f, 400f)
        val centroid = Offset(700f, 300f)
        // Centroid minus centre is (200, -100). Requiring (200, -100) minus the offset, divided by
        // 2, to equal (200, -100) forces the offset to be (-200, 100).
        val offset = focalZoomOffset(centroid, Offset.Zero, center, Offset.Zero, 1f, 2f)
        assertEquals((centroid - center) / 1f, (centroid - center - offset) / 2f)

        // The long name keeps its last 8 characters, view.pdf, as the second half. The short a.pdf
        // goes entirely to the second half and leaves the first empty.
        assertEquals("quarterly-roadmap-final-version-for-re" to "view.pdf", splitFileName("quarterly-roadmap-final-version-for-review.pdf"))
        assertEquals("" to "a.pdf", splitFileName("a.pdf"))
    }
}
