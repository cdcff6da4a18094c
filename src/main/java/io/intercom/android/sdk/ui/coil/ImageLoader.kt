package io.intercom.android.sdk.ui.coil

import android.content.Context
import coil.ImageLoader

private var imageLoader: ImageLoader? = null

/**
 * One image loader for the SDK's images, made on first use.
 */
fun getImageLoader(context: Context): ImageLoader =
    imageLoader ?: ImageLoader.Builder(context.applicationContext).build().also { imageLoader = it }
