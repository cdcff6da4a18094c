/*
 * Acts as the process-wide uncaught-exception handler once enable is called. It passes errors
 * whose cause chain holds an io.intercom.android.sdk frame to onError. Every error, from the SDK
 * or not, then goes on to the handler that was the default when this object was built. That
 * earlier handler is captured at construction, so it must be built before enable replaces the
 * default.
 */
package io.intercom.android.sdk.m5.errorReporter

internal class IntercomErrorHandler(
    private val onError: (Throwable) -> Unit,
) : Thread.UncaughtExceptionHandler {

    private var mainExceptionHandler: Thread.UncaughtExceptionHandler? = null

    init {
        val currentUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        if (currentUncaughtExceptionHandler != null && currentUncaughtExceptionHandler != this) {
            mainExceptionHandler = currentUncaughtExceptionHandler
        }
    }

    fun enable() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // onError runs first, so the report is saved before the earlier handler can end the
        // process.
        if (isIntercomError(throwable)) {
            onError(throwable)
        }

        mainExceptionHandler?.let {
            it.uncaughtException(thread, throwable)
            throwable.printStackTrace()
        }
    }

    // Walks the cause chain looking for a frame from the SDK package
    private fun isIntercomError(throwable: Throwable): Boolean {
        var current: Throwable? = throwable

        while (current != null) {
            val isIntercomStack = current.stackTrace.any { stack ->
                stack.className.startsWith("io.intercom.android.sdk")
            }

            if (isIntercomStack) {
                return true
            }

            current = current.cause
        }

        return false
    }
}
