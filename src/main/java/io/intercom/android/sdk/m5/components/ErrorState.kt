package io.intercom.android.sdk.m5.components

import androidx.annotation.StringRes
import io.intercom.android.sdk.R

/**
 * An error to show, with a retry action or without one.
 */
sealed class ErrorState {
    abstract val message: Int

    class WithoutCTA(@StringRes override val message: Int = R.string.intercom_something_went_wrong_try_again) : ErrorState()

    class WithCTA(
        @StringRes override val message: Int = R.string.intercom_something_went_wrong_try_again,
        val onClick: suspend () -> Unit,
    ) : ErrorState()
}
