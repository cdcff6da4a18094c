package io.intercom.android.sdk.api

import android.content.Context

/**
 * Names the platform the SDK runs on, as error reports and the server record it.
 */
fun Context.getPlatformIdentifier(): String = "android"
