/*
 * Animates a string in a Compose Text one character at a time. A LaunchedEffect keyed on the text
 * waits, erases any characters already typed one per delay, and then appends the new text one
 * character per delay. The typed count and the shown string live in remembered state shared by the
 * two suspend helpers, so each helper picks up wherever the other stopped.
 */
package io.intercom.android.sdk.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.delay

@Composable
fun TypeWriterText(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle = IntercomTheme.typography.type04,
    initialDelay: Long = 0,
    charDelay: Long = 100,
) {
    // Counts the characters currently shown and stays equal to textToRender's length, because each
    // helper changes both with no suspension in between; clearText relies on this to drop exactly
    // that many characters.
    val currentAnimatedIndex = remember { mutableIntStateOf(0) }
    val textToRender = remember { mutableStateOf("") }

    // A new text cancels the running effect mid-animation, but the count still describes the
    // partial string, so the restart erases it first.
    LaunchedEffect(text) {
        delay(initialDelay)
        if (currentAnimatedIndex.intValue != 0) {
            clearText(charDelay, currentAnimatedIndex, textToRender)
            delay(charDelay)
        }
        renderText(text, charDelay, currentAnimatedIndex, textToRender)
    }

    Text(
        text = textToRender.value,
        style = textStyle,
        modifier = modifier,
    )
}

@IntercomPreviews
@Composable
fun TypeWriterTextPreview() {
    // After 3000 ms the text changes, which shows the erase-then-retype transition.
    val textToRender = remember { mutableStateOf("Hello World") }
    LaunchedEffect("") {
        delay(3000)
        textToRender.value = "Second Message"
    }
    TypeWriterText(
        text = textToRender.value,
        textStyle = IntercomTheme.typography.type01,
    )
}

private suspend fun clearText(
    charDelay: Long,
    currentAnimatedIndex: MutableIntState,
    textToRender: MutableState<String>,
) {
    while (currentAnimatedIndex.intValue > 0) {
        textToRender.value = textToRender.value.dropLast(1)
        currentAnimatedIndex.intValue--
        delay(charDelay)
    }
}

private suspend fun renderText(
    text: String,
    charDelay: Long,
    currentAnimatedIndex: MutableIntState,
    textToRender: MutableState<String>,
) {
    while (currentAnimatedIndex.intValue < text.length) {
        // Takes the single character at the count, e.g. count 2 of "Hello" gives "l".
        val renderCharacter = text.substring(currentAnimatedIndex.intValue, currentAnimatedIndex.intValue + 1)
        textToRender.value += renderCharacter
        currentAnimatedIndex.intValue++
        delay(charDelay)
    }
}
