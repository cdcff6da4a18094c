/*
 * Shows a one-row error banner: a 16dp error-tinted icon followed by all given messages joined
 * into a single line of error-coloured text. Each StringProvider is resolved with getText() during
 * composition, the texts are concatenated, and the result is cut with an ellipsis when it is too
 * long.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.R
import io.intercom.android.sdk.ui.common.StringProvider
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
internal fun ErrorMessageLayout(
    modifier: Modifier = Modifier,
    errorMessages: List<StringProvider>,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.intercom_ic_error),
            contentDescription = null,
            modifier = Modifier.width(16.dp),
            tint = IntercomTheme.colors.error
        )

        val errorMessageStringBuilder = StringBuilder()
        // The separator goes between messages only, never after the last one, so ["Name required",
        // "Email invalid"] becomes "Name required. Email invalid". An empty list gives an empty
        // string, but the icon is still shown.
        errorMessages.forEachIndexed { index, errorMessage ->
            errorMessageStringBuilder.append(errorMessage.getText())
            if (index != errorMessages.size - 1) errorMessageStringBuilder.append(". ")
        }
        val errorMessage = errorMessageStringBuilder.toString()

        // maxLines = 1 with Ellipsis cuts off long joined text instead of letting the row grow
        // taller.
        Text(
            text = errorMessage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp),
            color = IntercomTheme.colors.error,
            style = IntercomTheme.typography.type04,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
