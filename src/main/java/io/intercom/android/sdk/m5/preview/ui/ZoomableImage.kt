/*
 * Shows a preview image that the user can pinch to zoom, drag while zoomed, and double-tap to
 * toggle between 1x and a fixed zoom. Scale and offset are Compose state that the gesture detector
 * updates and that graphicsLayer applies to the AsyncImage. Each gesture step goes through
 * focalZoomOffset to keep the touched image point under the fingers, then through clampOffset,
 * which uses fittedContentSize and the loaded image's aspect ratio to stop the content from
 * leaving the container. One-finger drags at 1x are left unconsumed so a parent can handle them.
 * Files that fail hasSafeScheme show ThumbnailPreview instead.
 */
package io.intercom.android.sdk.m5.preview.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile
import io.intercom.android.sdk.m5.preview.data.hasSafeScheme
import io.intercom.android.sdk.ui.coil.getImageLoader
import kotlin.math.abs

/**
 * Pinch zoom keeps the scale between MIN_SCALE and MAX_SCALE, and a double tap jumps straight to
 * DOUBLE_TAP_SCALE.
 */
private const val MIN_SCALE = 1f
private const val MAX_SCALE = 5f
private const val DOUBLE_TAP_SCALE = 2.5f

/**
 * onZoomChanged is called only when the image crosses between 1x and zoomed, and once with false
 * on first composition.
 */
@Composable
fun ZoomableImage(
    modifier: Modifier = Modifier,
    file: IntercomPreviewFile,
    isCurrentPage: Boolean = true,
    onZoomChanged: (Boolean) -> Unit = {},
) {
    val context = LocalContext.current

    if (!file.hasSafeScheme()) {
        // files without a safe scheme are not loaded, a thumbnail preview is shown instead
        ThumbnailPreview(modifier = modifier, file = file)
        return
    }

    // Keying on file resets zoom, pan and aspect ratio when the file changes. An aspect ratio of 0
    // means the image has not loaded, so fittedContentSize falls back to the container size.
    var scale by remember(file) { mutableFloatStateOf(MIN_SCALE) }
    var offset by remember(file) { mutableStateOf(Offset.Zero) }
    var imageAspectRatio by remember(file) { mutableFloatStateOf(0f) }

    // The key is the boolean, so this relaunches only when the zoomed state flips, not on every
    // scale change.
    LaunchedEffect(scale > MIN_SCALE) {
        onZoomChanged(scale > MIN_SCALE)
    }

    // reset so swiping to a new image doesn't keep a zoomed-in view
    LaunchedEffect(isCurrentPage) {
        // Only leaving the page resets the view; becoming current again leaves the state as it is.
        if (!isCurrentPage) {
            scale = MIN_SCALE
            offset = Offset.Zero
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds(),
    ) {
        // These are pixel sizes, in the same units as pointer positions and graphicsLayer
        // translations.
        val containerWidth = constraints.maxWidth.toFloat()
        val containerHeight = constraints.maxHeight.toFloat()

        // re-clamp the offset when the image or container size changes
        LaunchedEffect(imageAspectRatio, containerWidth, containerHeight) {
            offset = clampOffset(containerWidth, containerHeight, imageAspectRatio, offset, scale)
        }

        // The size keys restart the detector so its lambdas capture the current container size.
        // scale and offset are read from state at call time, so they need no key.
        val imageModifier = Modifier
            .fillMaxSize()
            .pointerInput(file, containerWidth, containerHeight) {
                detectZoomPanAndDoubleTap(
                    isZoomed = { scale > MIN_SCALE },
                    onDoubleTap = { focal ->
                        if (scale > MIN_SCALE) {
                            scale = MIN_SCALE
                            offset = Offset.Zero
                        } else {
                            // The center is used because graphicsLayer scales about the layer
                            // center by default. For example, a 1000x2000 container and a tap at
                            // (700,1000) at 1x give an offset of (-300,0) at 2.5x, so x 700 stays
                            // at 700.
                            val center = Offset(containerWidth / 2f, containerHeight / 2f)
                            // keep the image point under the finger anchored as we zoom in
                            val newOffset = focalZoomOffset(focal, Offset.Zero, center, offset, scale, DOUBLE_TAP_SCALE)
                            scale = DOUBLE_TAP_SCALE
                            offset = clampOffset(containerWidth, containerHeight, imageAspectRatio, newOffset, DOUBLE_TAP_SCALE)
                        }
                    },
                    onGesture = { centroid, pan, zoom ->
                        val oldScale = scale
                        val newScale = (oldScale * zoom).coerceIn(MIN_SCALE, MAX_SCALE)
                        // subtract pan so the zoom pivots around where the fingers started, not where they ended
                        val center = Offset(containerWidth / 2f, containerHeight / 2f)
                        val newOffset = focalZoomOffset(centroid, pan, center, offset, oldScale, newScale)
                        scale = newScale
                        offset = clampOffset(containerWidth, containerHeight, imageAspectRatio, newOffset, newScale)
                    },
                )
            }
            .graphicsLayer {
                // The layer scales about its center and then translates, which is the model that
                // focalZoomOffset and clampOffset assume. Reading state here updates only the
                // layer, with no recomposition.
                scaleX = scale
                scaleY = scale
                translationX = offset.x
                translationY = offset.y
            }
        val imageLoader = getImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(file.uri)
            .crossfade(true)
            .build()

        // ContentScale.Fit must match the rect computed by fittedContentSize, or the pan limits
        // will be wrong.
        AsyncImage(
            model = request,
            contentDescription = "Image",
            contentScale = ContentScale.Fit,
            imageLoader = imageLoader,
            modifier = imageModifier,
            onState = { state ->
                if (state is AsyncImagePainter.State.Success) {
                    // Recording the aspect ratio on success triggers the re-clamp effect above, so
                    // the pan limits follow the real image shape.
                    val drawable = state.result.drawable
                    val intrinsicWidth = drawable.intrinsicWidth
                    val intrinsicHeight = drawable.intrinsicHeight
                    // Drawables without an intrinsic size report -1, so the ratio stays 0 and the
                    // container-size fallback applies.
                    if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                        imageAspectRatio = intrinsicWidth.toFloat() / intrinsicHeight
                    }
                }
            },
        )
    }
}

// Size of the rect ContentScale.Fit draws the image into, or the container size when any dimension is unknown
internal fun fittedContentSize(
    aspectRatio: Float,
    containerWidth: Float,
    containerHeight: Float,
): Pair<Float, Float> {
    if (aspectRatio <= 0f || containerWidth <= 0f || containerHeight <= 0f) {
        return containerWidth to containerHeight
    }
    val containerAspectRatio = containerWidth / containerHeight
    // For example, an image with aspect ratio 1 in a 1000x2000 container is wider than the
    // container ratio of 0.5, giving (1000,1000). An aspect ratio of 0.25 gives (500,2000).
    return if (aspectRatio > containerAspectRatio) {
        containerWidth to containerWidth / aspectRatio
    } else {
        containerHeight * aspectRatio to containerHeight
    }
}

/**
 * Pan translation + zoom about centroid, anchoring the point under the fingers
 */
internal fun focalZoomOffset(
    centroid: Offset,
    pan: Offset,
    center: Offset,
    currentOffset: Offset,
    oldScale: Float,
    newScale: Float,
): Offset {
    // point is where the fingers were, relative to the center. The image point there sits at
    // (point - currentOffset)/oldScale in unscaled content. Solving for the offset that puts it at
    // point + pan under newScale gives the return value.
    val point = centroid - pan - center
    return (point + pan) - (point - currentOffset) * (newScale / oldScale)
}

// limits the pan so the scaled content can only move as far as it overflows the container on each axis
private fun clampOffset(
    containerWidth: Float,
    containerHeight: Float,
    imageAspectRatio: Float,
    candidate: Offset,
    forScale: Float,
): Offset {
    val (contentWidth, contentHeight) = fittedContentSize(imageAspectRatio, containerWidth, containerHeight)
    // Scaling about the center overflows equally on both sides, so each limit is half the
    // overflow. At 1x with Fit the content never exceeds the container, so the offset is forced to
    // zero. For example, 1000x1000 content at 2.5x in a 1000x2000 container gives maxX 750 and
    // maxY 250.
    val maxX = ((contentWidth * forScale - containerWidth) / 2f).coerceAtLeast(0f)
    val maxY = ((contentHeight * forScale - containerHeight) / 2f).coerceAtLeast(0f)
    return Offset(candidate.x.coerceIn(-maxX, maxX), candidate.y.coerceIn(-maxY, maxY))
}

// like detectTransformGestures, but a single finger at 1x is left unconsumed,
// and a tap followed by a second tap is reported as a double tap
internal suspend fun PointerInputScope.detectZoomPanAndDoubleTap(
    isZoomed: () -> Boolean,
    onDoubleTap: (Offset) -> Unit,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float) -> Unit,
) {
    awaitEachGesture {
        // zoom and pan accumulate only until touch slop is passed, and they decide whether this is
        // a gesture or a tap.
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        // requireUnconsumed = false lets a gesture start even when something else already consumed
        // the down.
        awaitFirstDown(requireUnconsumed = false)
        var canceled: Boolean
        do {
            val event = awaitPointerEvent()
            // A change consumed elsewhere ends this gesture and also rules out a double tap.
            canceled = event.changes.any { it.isConsumed }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                val panChange = event.calculatePan()
                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    pan += panChange
                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    // This turns the scale change into pixels of finger spread. For example, a
                    // zoom of 1.1 with a centroid size of 100 counts as 10 px.
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    val panMotion = pan.getDistance()
                    if (zoomMotion > touchSlop || panMotion > touchSlop) {
                        pastTouchSlop = true
                    }
                }
                if (pastTouchSlop) {
                    val pointerCount = event.changes.count { it.pressed }
                    // one finger at 1x is left unconsumed for the parent, zoomed in it pans as well
                    if (pointerCount > 1 || isZoomed()) {
                        val centroid = event.calculateCentroid(useCurrent = true)
                        // Events that neither move nor zoom are skipped, so onGesture is never
                        // called with a no-op.
                        if (zoomChange != 1f || panChange != Offset.Zero) {
                            onGesture(centroid, panChange, zoomChange)
                        }
                        // Only moved changes are consumed, which stops a parent from also
                        // scrolling during a pinch or a zoomed pan.
                        event.changes.forEach { if (it.positionChanged()) it.consume() }
                    }
                }
            }
        } while (!canceled && event.changes.any { it.pressed })
        // Any press that never passed touch slop counts as the first tap, whatever its length.
        if (!canceled && !pastTouchSlop) {
            // Null when no second down arrives within the double-tap timeout after the first lift.
            // Its lift may come later.
            val second = withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) {
                awaitFirstDown(requireUnconsumed = false)
            }
            // The double tap is reported at the second press's down position, and only if that
            // press lifts without exceeding touch slop.
            val tap = second?.takeIf { awaitTapCompletion(it.id, touchSlop) }?.position
            tap?.let(onDoubleTap)
        }
    }
}

// true if this second tap stays within touchSlop until it lifts, false otherwise
private suspend fun AwaitPointerEventScope.awaitTapCompletion(pointerId: PointerId, touchSlop: Float): Boolean {
    // Movement is summed as path length, not net displacement, so jitter back and forth still adds
    // up.
    var movement = 0f
    while (true) {
        val event = awaitPointerEvent()
        if (event.changes.any { it.isConsumed }) return false
        // Losing track of the pointer counts as a failed tap.
        val change = event.changes.firstOrNull { it.id == pointerId } ?: return false
        movement += change.positionChange().getDistance()
        if (movement > touchSlop) return false
        if (!change.pressed) return true
    }
}
