/*
 * A Material top app bar with a title and a back arrow whose click is handled by the caller.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.intercom.android.sdk.R

@Composable
internal fun TopActionBar(title: String, onBackClick: () -> Unit) {
    TopAppBar(
        title = { Text(text = title) },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                // The description comes from a string resource, so screen readers announce the
                // back button in the app's language.
                Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.intercom_back))
            }
        },
    )
}
