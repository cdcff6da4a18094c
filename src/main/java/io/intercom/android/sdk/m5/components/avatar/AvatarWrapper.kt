/*
 * Pairs an avatar with whether it belongs to a bot, which defaults to false.
 */
package io.intercom.android.sdk.m5.components.avatar

import io.intercom.android.sdk.models.Avatar

data class AvatarWrapper(val avatar: Avatar, val isBot: Boolean = false)
