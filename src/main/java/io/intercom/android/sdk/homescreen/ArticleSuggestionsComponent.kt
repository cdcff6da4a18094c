/*
 * Renders article suggestions as a headed column of tappable one-line titles, keeping only the
 * last three entries and drawing a divider between neighbouring rows. Tapping a row passes that
 * suggestion's id to the caller's callback. A preview feeds it four sample entries.
 */
package io.intercom.android.sdk.homescreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.models.ArticleSuggestionModel

@Composable
fun ArticleSuggestionsComponent(
    articleSuggestions: List<ArticleSuggestionModel>,
    onArticleClicked: (String) -> Unit,
) {
    // An empty list emits nothing at all, not even the heading or spacing.
    if (articleSuggestions.isEmpty()) {
        return
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            Text(
                stringResource(R.string.intercom_suggested_articles),
                color = Color(0XFF737376), fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Only the last three suggestions are shown
            val shownSuggestions = articleSuggestions.takeLast(3)
            // The index is only used to decide whether a divider follows the row.
            shownSuggestions.forEachIndexed { index, it ->
                val onClick =
                    remember(onArticleClicked, it) {
                        {
                            // The callback receives the suggestion's id, never its title.
                            onArticleClicked(it.id)
                        }
                    }
                // The whole full-width box is the click target, not just the text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Long titles are cut to a single line and end in an ellipsis.
                    Text(
                        it.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // With three shown rows, indices 0 and 1 get a divider and index 2 does not, so no
                // line trails the last row.
                if (index != shownSuggestions.size - 1) {
                    Divider(color = Color(0XCCF2F2F2))
                }
            }
        }
    }
}

@Composable
internal fun SuggestionsPreview() {
    // Of these four entries, takeLast(3) drops the first, leaving the second, the long-title row
    // and "Hello!" with two dividers.
    ArticleSuggestionsComponent(
        listOf(
            ArticleSuggestionModel("1", "This is a title"),
            ArticleSuggestionModel("2", "This is another article"),
            ArticleSuggestionModel("2", "This is looooooooooooong looooooooooooong looooooooooooong looooooooooooong title"),
            ArticleSuggestionModel("3", "Hello!")
        ),
        onArticleClicked = {}
    )
}
