/*
 * Draws the colored band behind the home header and, when a picture is set, crops that picture
 * over it, reporting a successful load to the caller. HeaderEvent lists the header events that
 * HomeViewModel tracks; its onHeaderImageLoaded sets IMAGE_LOADED.
 */
package io.intercom.android.sdk.m5.home.topbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import io.intercom.android.sdk.m5.home.viewmodel.HeaderState
import io.intercom.android.sdk.ui.coil.getImageLoader
import io.intercom.android.sdk.utilities.toComposeColor

/**
 * What the home header has told: still waiting for the content, failed, shown, or shown over its picture.
 */
enum class HeaderEvent { WAITING_FOR_CONTENT, ERROR, CONTENT, IMAGE_LOADED }

/**
 * The band's height comes from the caller, and its background color stays visible wherever no
 * picture is drawn.
 */
@Composable
internal fun HomeHeaderBackdrop(backdropHeight: Dp, headerBackdropStyle: HeaderState.HeaderBackdropStyle, onImageLoaded: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(backdropHeight)
            .background(headerBackdropStyle.backgroundColor.toComposeColor()),
    ) {
        // An empty imageUrl means no image request at all, so onImageLoaded is never called.
        if (headerBackdropStyle.imageUrl.isNotEmpty()) {
            // Crop scales the picture to cover the whole box and cuts off what overflows.
            // onImageLoaded fires only on success, so a failed load leaves the plain color.
            AsyncImage(
                model = headerBackdropStyle.imageUrl,
                contentDescription = null,
                imageLoader = getImageLoader(LocalContext.current),
                contentScale = ContentScale.Crop,
                onSuccess = { onImageLoaded() },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
