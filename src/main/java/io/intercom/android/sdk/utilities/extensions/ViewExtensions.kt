/*
 * hide sets GONE, freeing layout space; show sets VISIBLE.
 */
package io.intercom.android.sdk.utilities.extensions

import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
