/*
 * The host app's part of the start, run in Robolectric: starts the server replacement, initialises the SDK
 * against it, opens the SDK's screen and prints what is on it (the semantics tree); where Robolectric's native
 * graphics are on (robolectric.graphicsMode=NATIVE), it also saves the screen as target/start.png.
 * -Dstart.route picks the screen (HOME by default; VIEW_HOME is the View-based home), -Dstart.waitFor a text to
 * wait for.
 * README's start command runs it.
 */
package host

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.homescreen.IntercomHomeActivity
import io.intercom.android.sdk.m5.IntercomRootActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HostStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val server = StubServer()
        val baseUrl = server.start(System.getProperty("stub.port", "0").toInt())
        MessengerSdk.initialize(ApplicationProvider.getApplicationContext<Application>(), "app-1", "key-1", baseUrl)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // VIEW_HOME opens the View-based home; any other route opens the SDK's Compose activity on it.
        val route = System.getProperty("start.route", "HOME")
        val intent = if (route == "VIEW_HOME") {
            Intent(app, IntercomHomeActivity::class.java)
        } else {
            Intent(app, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, route)
        }
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            val waitFor = System.getProperty("start.waitFor", "Send us a message")
            rule.waitUntil(10_000) {
                rule.onAllNodesWithText(waitFor, substring = true).fetchSemanticsNodes().isNotEmpty() ||
                    scenario.let { s -> var found = false; s.onActivity { found = viewTexts(it.window.decorView).any { t -> waitFor in t } }; found }
            }
            rule.mainClock.advanceTimeBy(2_000)
            println("---- on screen ----")
            rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach {
                println(rule.onAllNodes(isRoot(), useUnmergedTree = true)[it].printToString(maxDepth = Int.MAX_VALUE))
            }
            scenario.onActivity { println(viewTexts(it.window.decorView).joinToString("\n", "---- views ----\n")) }
            if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
                val png = File("target/start.png")
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                println("---- screen saved to ${png.absolutePath} ----")
            }
        }
        server.shutdown()
    }

    private fun viewTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
