/*
 * Shows a modal alert explaining that a permission was denied, with a choice to open this app's
 * system settings page or dismiss. Every way out (back press or either button) calls onDismiss, so
 * the caller holds the visibility state and must stop composing the dialog when that callback
 * fires. The preview renders it inside IntercomTheme with a sample microphone message.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

@Composable
fun PermissionDeniedDialog(
    message: String,
    onDismiss: () -> Unit = {},
) {
    // The context is read during composition so the click lambda can later use its package name
    // and launch the settings activity.
    val context = LocalContext.current
    val containerColor = IntercomTheme.colors.background

    // Turning off outside taps leaves back press and the two buttons as the only ways to close the
    // dialog.
    val dialogProperties: DialogProperties = androidx.compose.ui.window.DialogProperties(
        dismissOnClickOutside = false,
    )
    AlertDialog(
        icon = {
            Icon(
                imageVector = Icons.Rounded.Settings,
                contentDescription = null,
            )
        },
        text = {
            Text(
                text = message,
                style = IntercomTheme.typography.type04,
                color = IntercomTheme.colors.primaryText,
            )
        },
        onDismissRequest = {
            onDismiss()
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    // Open this app's system settings page so the user can grant the permission
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The "package" scheme plus this app's own package name targets this app's
                        // details page rather than a general settings list.
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    context.startActivity(intent)
                },
            ) {
                Text(
                    "Settings",
                    color = IntercomTheme.colors.actionContentColor
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onDismiss()
                },
            ) {
                // This button only closes the dialog and requests nothing further.
                Text(
                    "Not now",
                    color = IntercomTheme.colors.actionContentColor
                )
            }
        },
        containerColor = containerColor,
        properties = dialogProperties
    )
}

@IntercomPreviews
@Composable
fun PermissionDialogPreview() {
    // The theme wrapper is needed because the dialog reads its colors and typography from
    // IntercomTheme.
    IntercomTheme {
        PermissionDeniedDialog(message = "Please enable permission to allow the use of microphone on your device")
    }
}
