package io.intercom.android.sdk.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A text given as it is or as a string resource, resolved during composition.
 */
sealed interface StringProvider {
    data class ActualString(val text: String) : StringProvider

    data class StringRes(@androidx.annotation.StringRes val stringRes: Int) : StringProvider

    @Composable
    fun getText(): String = when (this) {
        is ActualString -> text
        is StringRes -> stringResource(stringRes)
    }
}
