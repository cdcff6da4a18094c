package io.intercom.android.sdk.m5.home

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * What trails a space's row: its unread count, or nothing.
 */
internal fun reduceHomeItemBadge(badge: Int): (@Composable () -> Unit)? =
    if (badge > 0) {
        { Text(text = badge.toString(), color = MaterialTheme.colors.primary) }
    } else {
        null
    }
