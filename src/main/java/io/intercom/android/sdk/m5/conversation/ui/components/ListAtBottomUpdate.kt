package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.runtime.MutableState

/**
 * Thin suspend wrapper that hands both arguments to setListAtTheBottom as given.
 */
internal suspend fun listAtBottomUpdate(
    isListAtTheBottom: MutableState<Boolean>,
    value: Boolean
) = setListAtTheBottom(isListAtTheBottom, value)
