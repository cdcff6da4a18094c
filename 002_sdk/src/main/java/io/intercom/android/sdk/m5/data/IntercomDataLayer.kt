package io.intercom.android.sdk.m5.data

/**
 * Private to this file, so no other file can reference this key.
 */
private const val PUSH_NOTIFICATIONS_BANNER_DISMISSED = "push_notifications_banner_dismissed"
