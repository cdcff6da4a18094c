/*
 * Copies code to the clipboard as plain text, then gives haptic feedback and sets the copied flag.
 * If a SecurityException is thrown, both are skipped and the error is only logged.
 */
package io.intercom.android.sdk.survey.block

import android.content.ClipData
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard

internal suspend fun copyCodeToClipboard(
    clipboard: Clipboard,
    rawCode: String,
    hapticFeedback: HapticFeedback,
    copied: MutableState<Boolean>,
) {
    try {
        val clip = ClipData.newPlainText("code", rawCode)
        clipboard.setClipEntry(ClipEntry(clip))
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        // This is set last, so the copied state appears only after the clip was accepted.
        copied.value = true
    } catch (e: SecurityException) {
        TWIG.e("Clipboard access denied due to user restrictions: ${e.message}")
    }
}
