/*
 * Classifies a content-type string such as "video/mp4" or "application/pdf" by looking for a
 * substring.
 */
package io.intercom.android.sdk.ui.extension

/**
 * The match is case-sensitive and may fall anywhere in the string.
 */
internal fun String.isVideo() = contains("video")

internal fun String.isImage() = contains("image")

internal fun String.isAudio() = contains("audio")

internal fun String.isTxt() = contains("text/plain")

internal fun String.isPdf() = contains("application/pdf")

internal fun String.isZip() = contains("application/zip")

internal fun String.isCsv() = contains("text/csv")
