/*
 * Wraps a close callback as a function object that forwards every invocation.
 */
package io.intercom.android.sdk.m5.home.screens

internal class HomeScreenCloseClickLambda(private val onCloseClick: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        onCloseClick()
    }
}
