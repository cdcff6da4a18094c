/*
 * Checks the SDK's crash path. After initialisation, the default uncaught exception handler
 * belongs to the SDK. A crash from host code is only forwarded to the handler set before
 * initialisation. A crash from SDK code is first written to the intercom_error_cache folder and
 * then forwarded. A new SentryErrorReporter sends the cached report and empties the folder.
 */
package io.intercom.android.sdk.m5.errorReporter

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.MessengerSdk
import io.intercom.android.sdk.StubServerTest
import io.intercom.android.sdk.waitFor
import io.sentry.Hub
import io.sentry.protocol.SentryId
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest : StubServerTest() {
    @Test
    fun sdkCrashIsSavedThenSentOnTheNextStartWhileOthersOnlyReachThePreviousHandler() {
        val previous = mutableListOf<Throwable>()
        val cache = File(app.cacheDir, "intercom_error_cache")
        val savedBeforePrevious = mutableListOf<Int>()
        // The handler in place before the SDK starts records each throwable, and how many
        // non-empty cached reports existed at the moment it ran.
        Thread.setDefaultUncaughtExceptionHandler { _, t ->
            previous += t
            savedBeforePrevious += cache.listFiles()!!.count { it.length() > 0 }
        }
        // A corrupt cached report: the start's sending pass deletes it, so once it is gone that pass is over
        // and cannot pick up the crash saved below. The start's config fetch is awaited too, as in the other tests.
        File(cache.apply { mkdirs() }, "corrupt").writeText("not a report")
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        waitFor { cache.listFiles()!!.isEmpty() && Injector.get().appConfigProvider.get().name.isNotEmpty() }
        // Read after initialisation, so this is the handler the SDK installed in place of the one
        // above.
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!

        // Its only stack frame lies in a host package outside the SDK.
        val foreign = IllegalStateException("host crash").apply {
            stackTrace = arrayOf(StackTraceElement("com.example.host.MainActivity", "onCreate", "MainActivity.kt", 12))
        }
        handler.uncaughtException(Thread.currentThread(), foreign)
        // Created inside this test, whose own frames lie under the SDK package, and wrapping a
        // second exception.
        val sdkCrash = RuntimeException("wrapped", IllegalStateException("sdk crash"))
        handler.uncaughtException(Thread.currentThread(), sdkCrash)
        assertEquals(listOf(foreign, sdkCrash), previous)
        // 0 then 1 means nothing was saved for the host crash, and the SDK crash was saved before
        // the previous handler ran.
        assertEquals(listOf(0, 1), savedBeforePrevious)
        assertEquals(1, cache.listFiles()!!.size)

        // A fresh reporter acts as the next start. Once its sending pass has deleted the cached
        // file, its hub must hold a real last event id.
        val next = SentryErrorReporter(app)
        waitFor { cache.listFiles()!!.isEmpty() }
        assertNotEquals(SentryId.EMPTY_ID, hubOf(next).lastEventId)
    }

    /**
     * Reads the hub by reflection from the backing field of a by-lazy property,
     * sentryHub$delegate, and forces its value.
     */
    private fun hubOf(reporter: SentryErrorReporter): Hub {
        val field = SentryErrorReporter::class.java.getDeclaredField("sentryHub\$delegate").apply { isAccessible = true }
        return (field.get(reporter) as Lazy<*>).value as Hub
    }
}
