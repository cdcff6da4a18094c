/*
 * Holds the SVG content type as a constant private to this file.
 */
@file:JvmName("MediaGalleryStateKt")

package io.intercom.android.sdk.m5.conversation.media.states

private const val SVG_CONTENT_TYPE = "image/svg+xml"
