/*
 * Two small helpers for home cards: a text that reports whether it wrapped, and a fixed-height
 * loading spinner.
 */
package io.intercom.android.sdk.m5.home.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * A text that tells, after each layout, whether it wrapped onto more than one line.
 */
@Composable
internal fun WrapReportingText(text: String, color: Color, textStyle: TextStyle, onReport: (Boolean) -> Unit) {
    // Calls onReport after every layout, so a relayout reports again. A text laid out on two lines
    // reports true, and a single-line text reports false.
    Text(text = text, color = color, style = textStyle, onTextLayout = { onReport(it.lineCount > 1) })
}

@Composable
internal fun CardSpinner() {
    // The fixed 160dp height holds the card's space while its content loads.
    Box(modifier = Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
