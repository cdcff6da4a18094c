/*
 * Coroutine body for the inbox's LaunchedEffect, which logs one messages-space view per run.
 */
package io.intercom.android.sdk.m5.navigation

import io.intercom.android.sdk.Injector
import kotlinx.coroutines.CoroutineScope

val ConversationNavHostViewedSpaceEffect: suspend CoroutineScope.() -> Unit = {
    Injector.get().metricTracker.viewedSpace("messages")
}
