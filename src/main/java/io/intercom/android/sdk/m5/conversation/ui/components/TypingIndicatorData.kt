/*
 * Pairs an avatar wrapper with typing text as one data class value; callers may omit the text.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper

data class TypingIndicatorData(val avatarWrapper: AvatarWrapper, val typingText: String = "")
