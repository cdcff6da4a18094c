/*
 * Shows one conversation's media in a full-screen column, with a close button above a body chosen
 * by the view model's state: a spinner, an empty message, an error, or content. The view model is
 * created per conversation and loads the state. In content, a local previewIndex switches between
 * two views. With no index, a lazy list shows the grid images and then the files. With an index,
 * one grid image is shown full screen and zoomable. Clearing the index returns to the list.
 */
package io.intercom.android.sdk.m5.conversation.media.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.media.MediaGalleryViewModel
import io.intercom.android.sdk.m5.conversation.media.states.MediaGalleryState
import io.intercom.android.sdk.m5.conversation.ui.components.mediaGalleryFileList
import io.intercom.android.sdk.m5.conversation.ui.components.mediaGalleryGrid
import io.intercom.android.sdk.m5.home.screens.HomeLoadingContent
import io.intercom.android.sdk.m5.preview.ui.ZoomableImage
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.LinkOpener

/**
 * The conversation's media: images in a grid (a tap opens the zoomable preview), other files in a list (a tap
 * opens the file).
 */
@Composable
internal fun MediaGalleryScreen(conversationId: String, onClose: () -> Unit) {
    val injector = Injector.get()
    // The key gives each conversation its own view model in the owner's store, so conversation
    // "42" gets "media-42" and never reuses another gallery's state. The factory lambda runs only
    // when no view model exists under that key yet.
    val viewModel = viewModel(key = "media-$conversationId") { MediaGalleryViewModel(injector.messengerApi, conversationId) }
    val state by viewModel.state.collectAsState()
    // Holds the position in current.gridImages of the image being previewed, or null while the
    // list is shown. It is remembered across recompositions but is lost when the screen leaves
    // composition.
    var previewIndex by remember { mutableStateOf<Int?>(null) }
    // Read during composition because the file-click lambda below runs outside composition and
    // cannot read composition locals itself.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize().background(IntercomTheme.colors.background)) {
        TextButton(onClick = onClose) { Text(stringResource(R.string.intercom_close)) }
        when (val current = state) {
            MediaGalleryState.Loading -> HomeLoadingContent()
            MediaGalleryState.Empty -> Text(stringResource(R.string.intercom_no_media), Modifier.padding(16.dp))
            is MediaGalleryState.Error -> Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.intercom_something_went_wrong_try_again))
                // Retry calls load on the same view model again. Errors that are not network
                // errors get only the message and no retry button.
                if (current.isNetworkError) TextButton(onClick = viewModel::load) { Text(stringResource(R.string.intercom_retry)) }
            }
            is MediaGalleryState.Content -> {
                // Copied to a local val so the smart cast to Int holds in this branch, since
                // previewIndex is a delegated state property.
                val index = previewIndex
                if (index != null) {
                    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                        // The index is a position in gridImages, the same list handed to
                        // mediaGalleryGrid below, so a value reported by onImageClick is read
                        // against it.
                        ZoomableImage(file = current.gridImages[index].file)
                        // Clearing previewIndex brings the list back on the next recomposition.
                        // The button sits at the top end, over the image inside the Box.
                        TextButton(onClick = { previewIndex = null }, modifier = Modifier.align(Alignment.TopEnd)) {
                            Text(stringResource(R.string.intercom_close), color = Color.White)
                        }
                    }
                } else {
                    LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
                        // The tapped image's position is stored in previewIndex, which switches
                        // this branch to the full-screen preview.
                        mediaGalleryGrid(current.gridImages, onImageClick = { previewIndex = it })
                        // Non-image files open through LinkOpener, using their URI as a string and
                        // the context captured above.
                        mediaGalleryFileList(current.files, topSpacing = 16.dp) { file ->
                            LinkOpener.handleUrl(file.file.uri.toString(), context, injector.api)
                        }
                    }
                }
            }
        }
    }
}
