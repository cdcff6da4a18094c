/*
 * Shows the inbox loading state by passing the inbox's loading drawable to the shared
 * LoadingScreen, plus a preview that renders it.
 */
package io.intercom.android.sdk.m5.inbox

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.LoadingScreen
import io.intercom.android.sdk.ui.IntercomPreviews

@Composable
internal fun InboxLoadingScreen() {
    // Only the drawable resource id differs here; layout and behaviour come from LoadingScreen.
    LoadingScreen(loadingRes = R.drawable.intercom_inbox_loading_state)
}

@IntercomPreviews
@Composable
fun HomeLoadingContentPreview() {
    InboxLoadingScreen()
}
