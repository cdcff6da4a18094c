package io.intercom.android.sdk.utilities

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A preloaded value that starts loading as soon as an instance is created,
 * but never blocks the caller until [get] is invoked.
 *
 * @param T The type of the stored value.
 * @param scope The [CoroutineScope] for loading coroutines.
 * @param dispatcher The [CoroutineDispatcher] to run loading on.
 * @param defaultOnError Provider for a fallback value if loading fails.
 * @param loader A suspend function that loads the value.
 */
internal class PreloadedValue<T : Any>(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val defaultOnError: () -> T,
    private val loader: suspend () -> T
) {
    private val lock = Any()

    @Volatile
    private var value: T? = null

    private val preload: Deferred<T> = scope.async(dispatcher) {
        try {
            loader()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            defaultOnError()
        }
    }

    init {
        // Cache in the background as soon as loading completes,
        // so get() usually does not need to block.
        scope.launch(dispatcher) {
            val result = preload.await()
            synchronized(lock) {
                // Fills only an empty slot, so a value from set() is never overwritten.
                if (value == null) {
                    value = result
                }
            }
        }
    }

    /**
     * Returns the preloaded value, blocking the current thread only if
     * loading is still in progress. A value passed to [set] always wins over
     * in-flight preloads.
     */
    internal fun get(): T {
        value?.let { return it }
        return try {
            val result = runBlocking { preload.await() }
            synchronized(lock) {
                // Checked again under the lock, since set() may have run while this thread was
                // blocked.
                value ?: result.also { value = result }
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag; the fallback is not cached, so later calls wait again.
            Thread.currentThread().interrupt()
            defaultOnError()
        } catch (e: Exception) {
            // Reached when await throws, such as after the scope is cancelled; the fallback is
            // then cached.
            synchronized(lock) {
                value ?: defaultOnError().also { value = it }
            }
        }
    }

    /**
     * Sets the value explicitly.
     */
    internal fun set(value: T) {
        synchronized(lock) {
            this.value = value
        }
    }
}
