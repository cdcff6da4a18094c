/*
 * Stand-in for the maker's logging library (com.intercom.twig), which no registry serves: only the
 * members that the SDK calls, each writing to android.util.Log under the logger's tag.
 */
package com.intercom.twig

import android.util.Log

class Twig(private val tag: String) {
    fun w(message: String) {
        Log.w(tag, message)
    }

    fun e(message: String) {
        Log.e(tag, message)
    }
}
