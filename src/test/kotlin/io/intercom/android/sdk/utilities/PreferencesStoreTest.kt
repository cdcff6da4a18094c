/*
 * Tests the multi-process preferences DataStore delegate and the version coordinators behind it.
 * The first test writes through the delegate and reads the file back with PreferencesSerializer,
 * bypassing the store. Two tests drive NativeCounterFallbackCoordinator with a FakeCoordinator
 * whose version calls always throw. A linkage error should switch to the file counter for good,
 * and any other error should pass through. The last test checks that two MappedVersion instances
 * on one file share a counter.
 */
package io.intercom.android.sdk.utilities

import android.content.Context
import androidx.datastore.core.InterProcessCoordinator
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * This is a top-level delegate, so every context.testPrefs read goes through one property, and the
 * first test asserts that it returns the same instance.
 */
private val Context.testPrefs by multiProcessPreferencesDataStore("test_prefs")

@RunWith(RobolectricTestRunner::class)
class PreferencesStoreTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun delegateGivesOneStorePerNameAndWritesTheFile() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = context.testPrefs
        assertSame(store, context.testPrefs)

        val key = stringPreferencesKey("greeting")
        // edit suspends until the change is persisted, so the file read below already holds the
        // value.
        store.edit { it[key] = "hello" }

        val file = context.preferencesDataStoreFile("test_prefs")
        // The test reads the raw file with okio, so it checks the on-disk bytes rather than the
        // store's in-memory data.
        val onDisk = FileSystem.SYSTEM.source(file.toOkioPath()).buffer().use { PreferencesSerializer.readFrom(it) }
        assertEquals("hello", onDisk[key])
    }

    @Test
    fun fallbackTakesOverAfterLinkageErrorAndStays() = runBlocking {
        val native = FakeCoordinator(UnsatisfiedLinkError("no native counter"))
        val coordinator = NativeCounterFallbackCoordinator(native, tmp.newFile("v1"))

        // The first call gets UnsatisfiedLinkError from the native coordinator and falls back to a
        // fresh file counter starting at 0. The results 0, then 1, then 1 show that later calls
        // use that counter.
        assertEquals(0, coordinator.getVersion())
        assertEquals(1, coordinator.incrementAndGetVersion())
        assertEquals(1, coordinator.getVersion())
        // Only one call reached the native coordinator, which shows the fallback is not retried
        // afterwards.
        assertEquals(1, native.calls)
    }

    @Test
    fun otherExceptionsPassThrough() {
        val native = FakeCoordinator(IllegalStateException("boom"))
        val coordinator = NativeCounterFallbackCoordinator(native, tmp.newFile("v2"))

        // Both calls reach the fake and its IllegalStateException escapes, so no fallback is made
        // and calls ends at 2.
        assertThrows(IllegalStateException::class.java) { runBlocking { coordinator.getVersion() } }
        assertThrows(IllegalStateException::class.java) { runBlocking { coordinator.incrementAndGetVersion() } }
        assertEquals(2, native.calls)
    }

    @Test
    fun twoMappedVersionsOnOneFileShareTheCounter() {
        val file = File(tmp.root, "shared.version")
        // An increment through either instance is visible through the other, counting 1 and then
        // 2.
        val a = MappedVersion(file)
        val b = MappedVersion(file)

        assertEquals(1, a.incrementAndGet())
        assertEquals(1, b.get())
        assertEquals(2, b.incrementAndGet())
        assertEquals(2, a.get())
    }

    // Its lock and tryLock run the block at once, and each version call counts itself, then throws
    // the given failure.
    private class FakeCoordinator(private val failure: Throwable) : InterProcessCoordinator {
        var calls = 0
        override val updateNotifications: Flow<Unit> = emptyFlow()
        override suspend fun <T> lock(block: suspend () -> T): T = block()
        override suspend fun <T> tryLock(block: suspend (Boolean) -> T): T = block(true)
        override suspend fun getVersion(): Int {
            calls++
            throw failure
        }
        override suspend fun incrementAndGetVersion(): Int {
            calls++
            throw failure
        }
    }
}
