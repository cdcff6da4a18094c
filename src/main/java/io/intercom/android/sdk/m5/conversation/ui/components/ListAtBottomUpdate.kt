package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.MutableState

/**
 * Thin suspend wrapper that hands both arguments to streamingMessageListLambda32 as given.
 */
internal suspend fun listAtBottomUpdate(
    isListAtTheBottom: MutableState<Boolean>,
    value: Boolean
) = streamingMessageListLambda32(isListAtTheBottom, value)
