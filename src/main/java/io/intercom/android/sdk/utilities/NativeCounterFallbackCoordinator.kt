package io.intercom.android.sdk.utilities

import androidx.datastore.core.InterProcessCoordinator
import io.intercom.android.sdk.logger.LumberMill
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * An [InterProcessCoordinator] that recovers from a broken native shared counter.
 *
 * Locking and update notifications always go through [delegate]. Version reads and increments are tried on
 * [delegate] first; once it throws a [LinkageError], this coordinator switches permanently to a memory-mapped
 * version counter stored in `versionFile`.
 */
class NativeCounterFallbackCoordinator(
    private val delegate: InterProcessCoordinator,
    versionFile: File,
) : InterProcessCoordinator {
    private val fallbackVersion = MappedVersion(versionFile)

    /**
     * Once set, it is never cleared, so later calls go straight to the fallback without retrying
     * the delegate.
     */
    @Volatile
    private var nativeCounterBroken = false

    override val updateNotifications: Flow<Unit>
        get() = delegate.updateNotifications

    override suspend fun <T> lock(block: suspend () -> T): T {
        return delegate.lock(block)
    }

    override suspend fun <T> tryLock(block: suspend (locked: Boolean) -> T): T {
        return delegate.tryLock(block)
    }

    /**
     * Only LinkageError triggers the fallback. Any other exception from the delegate reaches the
     * caller unchanged.
     */
    override suspend fun getVersion(): Int = if (nativeCounterBroken) {
        fallbackVersion.get()
    } else {
        try {
            delegate.getVersion()
        } catch (e: LinkageError) {
            degrade(e)
            fallbackVersion.get()
        }
    }

    /**
     * The fallback is a separate counter. The first call after degrading increments the mapped
     * file's value, not the native one.
     */
    override suspend fun incrementAndGetVersion(): Int = if (nativeCounterBroken) {
        fallbackVersion.incrementAndGet()
    } else {
        try {
            delegate.incrementAndGetVersion()
        } catch (e: LinkageError) {
            degrade(e)
            fallbackVersion.incrementAndGet()
        }
    }

    /**
     * The check makes repeat failures skip the warning, so the log stays at one line in normal
     * use.
     */
    private fun degrade(cause: LinkageError) {
        if (!nativeCounterBroken) {
            nativeCounterBroken = true
            LumberMill.getLogger().w(
                "DataStore shared-counter native library unavailable (${cause.message}); " +
                    "using a memory-mapped version counter. Cross-process locking is unaffected.",
            )
        }
    }
}
