/*
 * Draws a horizontal divider whose colour is the neutral border colour read from
 * IntercomTheme.colors during composition.
 */
package io.intercom.android.sdk.ui.common

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
fun IntercomDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, color = IntercomTheme.colors.border.neutral)
}
