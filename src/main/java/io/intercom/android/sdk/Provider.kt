package io.intercom.android.sdk

/**
 * Hands out the current value of something that can change while the SDK runs.
 */
fun interface Provider<T> {
    fun get(): T
}
