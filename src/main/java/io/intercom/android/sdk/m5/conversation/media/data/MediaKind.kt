package io.intercom.android.sdk.m5.conversation.media.data

/**
 * The display kind of a media gallery item.
 */
enum class MediaKind {
    /**
     * Only IMAGE can reach the grid; VIDEO and DOCUMENT always go to files.
     */
    IMAGE,
    VIDEO,
    DOCUMENT,
}
