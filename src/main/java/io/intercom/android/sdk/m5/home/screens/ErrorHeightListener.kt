/*
 * Copies a laid-out node's measured height, in pixels, into shared Compose state so that anything
 * reading that state recomposes with it.
 */
package io.intercom.android.sdk.m5.home.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class ErrorHeightListener(private val errorHeightPx: MutableState<Float>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        errorHeightPx.value = coordinates.size.height.toFloat()
    }
}
