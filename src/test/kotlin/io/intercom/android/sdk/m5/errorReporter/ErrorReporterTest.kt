package io.intercom.android.sdk.m5.errorReporter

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
        Thread.setDefaultUncaughtExceptionHandler { _, t -> previous += t }
        MessengerSdk.initialize(app, "app-1", "key-1", server.start())
        val cache = File(app.cacheDir, "intercom_error_cache")
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!

        val foreign = IllegalStateException("host crash").apply {
            stackTrace = arrayOf(StackTraceElement("com.example.host.MainActivity", "onCreate", "MainActivity.kt", 12))
        }
        handler.uncaughtException(Thread.currentThread(), foreign)
        val sdkCrash = RuntimeException("wrapped", IllegalStateException("sdk crash"))
        handler.uncaughtException(Thread.currentThread(), sdkCrash)
        assertEquals(listOf(foreign, sdkCrash), previous)
        waitFor { cache.listFiles()!!.size == 1 && cache.listFiles()!![0].length() > 0 }
        Thread.sleep(200)
        assertEquals(1, cache.listFiles()!!.size)

        val next = SentryErrorReporter(app)
        waitFor { cache.listFiles()!!.isEmpty() }
        assertNotEquals(SentryId.EMPTY_ID, hubOf(next).lastEventId)
    }

    private fun hubOf(reporter: SentryErrorReporter): Hub {
        val field = SentryErrorReporter::class.java.getDeclaredField("sentryHub\$delegate").apply { isAccessible = true }
        return (field.get(reporter) as Lazy<*>).value as Hub
    }
}
