/*
 * Watches an is-at-bottom check, which snapshotFlow reruns when state it reads changes, and passes
 * each new value to a collector over following.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

internal suspend fun followWhileAtBottom(
    isAtBottom: () -> Boolean,
    following: MutableState<Boolean>,
) = snapshotFlow { isAtBottom() }.collect(bottomStateCollector(following))
