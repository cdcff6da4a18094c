package io.intercom.android.sdk.store

import io.intercom.android.sdk.actions.Action

/**
 * Holds the SDK's state; dispatched actions go through the reducer, and subscribers hear of the parts they
 * selected when those change.
 */
class Store<S>(initialState: S, private val reducer: Reducer<S>) {
    private var state: S = initialState
    private val listeners = mutableListOf<(S) -> Unit>()

    fun interface Reducer<S> {
        fun reduce(action: Action<*>, currentState: S): S
    }

    interface Subscriber2<A, B> {
        fun onStateChange(a: A, b: B)
    }

    @Synchronized
    fun state(): S = state

    fun dispatch(action: Action<*>) {
        val changed = synchronized(this) {
            val next = reducer.reduce(action, state)
            (next != state).also { state = next }
        }
        if (changed) synchronized(this) { listeners.toList() }.forEach { it(state()) }
    }

    /**
     * Calls the subscriber now, then whenever one of the two selected values changes.
     */
    fun <A, B> subscribeToChanges(selectA: (S) -> A, selectB: (S) -> B, subscriber: Subscriber2<A, B>): () -> Unit {
        var last = selectA(state()) to selectB(state())
        subscriber.onStateChange(last.first, last.second)
        val listener: (S) -> Unit = { s ->
            val now = selectA(s) to selectB(s)
            if (now != last) {
                last = now
                subscriber.onStateChange(now.first, now.second)
            }
        }
        synchronized(this) { listeners += listener }
        return { synchronized(this) { listeners -= listener } }
    }
}
