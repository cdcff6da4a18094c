package io.intercom.android.sdk.helpcenter.utils

import android.widget.TextView

/**
 * A text may grow to the screen's width, and no wider.
 */
fun TextView.setMaxWidthToScreen() {
    maxWidth = resources.displayMetrics.widthPixels
}
