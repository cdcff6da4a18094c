/*
 * Sends cached error reports to Sentry through its own Hub. The base constructor installs the
 * crash handler and creates the cache directory first. This class's init then starts a session and
 * starts readAndSendErrors, whose background sends call reportError. Each report becomes a
 * SentryEvent that keeps the report's original timestamp and carries its metadata and device
 * details as tags plus a device context.
 */
package io.intercom.android.sdk.m5.errorReporter

import android.content.Context
import android.os.Build
import io.sentry.Hub
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.protocol.Device
import java.util.Locale

internal class SentryErrorReporter(context: Context) : ErrorReporter(context) {

    /**
     * Built on first use in init, after the base constructor has set cacheDir.
     */
    private val sentryHub: Hub by lazy {
        val options = SentryOptions().apply {
            dsn = "https://SENTRY_PUBLIC_KEY@ingest.sentry.io/SENTRY_PROJECT_ID"
            release = "15.11.0"
            cacheDirPath = cacheDir.absolutePath
            environment = "release"
        }
        Hub(options)
    }

    init {
        sentryHub.startSession()
        readAndSendErrors()
    }

    override fun reportError(errorReport: ErrorReport) {
        val event = SentryEvent(errorReport.throwable).apply {
            timestamp = errorReport.timestamp

            errorReport.metadata.forEach {
                setTag(it.key, it.value)
            }

            setTag("device", Build.MODEL)
            setTag("os", "Android ${Build.VERSION.RELEASE}")

            contexts.setDevice(
                Device().apply {
                    model = Build.MODEL
                    brand = Build.BRAND
                    language = Locale.getDefault().language
                    locale = Locale.getDefault().toString()
                },
            )
        }
        sentryHub.captureEvent(event)
    }
}
