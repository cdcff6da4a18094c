package io.intercom.android.sdk.utilities

import io.intercom.android.sdk.logger.LumberMill
import java.io.File
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.atomic.AtomicInteger

/**
 * A 4-byte version counter stored in a memory-mapped file, so every process mapping the same
 * file reads and writes the same value.
 *
 * If the mapping can't be set up it falls back to an in-memory [AtomicInteger] that is bumped
 * on every read, so each read reports a new version and callers always re-check disk. An
 * `RandomAccessFile` opened in "rw" mode doesn't truncate on open, so a peer process holding
 * the same file is never wiped.
 */
internal class MappedVersion(private val file: File) {

    private val unshared = AtomicInteger()

    /**
     * lazy caches whatever the initializer returns, including null, so a failed mapping is never
     * retried and every later call uses the in-memory counter.
     */
    private val buffer: MappedByteBuffer? by lazy {
        try {
            file.parentFile?.mkdirs()
            // Closing the file and its channel here is fine, because the mapped buffer stays valid
            // until it is garbage collected.
            RandomAccessFile(file, "rw").use { raf ->
                // Grow the file to 4 bytes only if it is shorter, a peer process might already have it.
                if (raf.length() < INT_BYTES) raf.setLength(INT_BYTES.toLong())
                raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, INT_BYTES.toLong())
            }
        } catch (e: Exception) {
            LumberMill.getLogger().w("Could not map the DataStore version counter (${e.message}); " +
                    "every read will re-check disk.")
            null
        }
    }

    fun get(): Int = buffer?.getInt(0) ?: unshared.incrementAndGet()

    fun incrementAndGet(): Int {
        val mapped = buffer
        return if (mapped != null) {
            // This wraps on overflow, so 2147483647 + 1 gives -2147483648.
            val next = mapped.getInt(0) + 1
            mapped.putInt(0, next)
            next
        } else {
            unshared.incrementAndGet()
        }
    }

    private companion object {
        const val INT_BYTES = 4
    }
}
