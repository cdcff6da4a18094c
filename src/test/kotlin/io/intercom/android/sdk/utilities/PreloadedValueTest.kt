/*
 * Tests PreloadedValue on a StandardTestDispatcher, which runs the loader only when the scheduler
 * advances. This lets set come before the load, and lets a failing loader be run to completion.
 */
package io.intercom.android.sdk.utilities

import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Test

class PreloadedValueTest {
    private val scope = TestScope()
    private val dispatcher = StandardTestDispatcher(scope.testScheduler)

    @Test
    fun setWinsOverAPreload() {
        val value = PreloadedValue(scope, dispatcher, defaultOnError = { "default" }) { "loaded" }
        // set happens before the queued load runs, yet get still returns it after the load
        // finishes.
        value.set("explicit")
        scope.testScheduler.advanceUntilIdle()
        assertEquals("explicit", value.get())
    }

    @Test
    fun loaderFailureGivesTheDefault() {
        val value = PreloadedValue<String>(scope, dispatcher, defaultOnError = { "default" }) { error("offline") }
        scope.testScheduler.advanceUntilIdle()
        assertEquals("default", value.get())
    }
}
