package io.intercom.android.sdk.utilities

import androidx.annotation.ColorInt

object ColorUtils {
    @JvmStatic
    @ColorInt
    fun parseColor(color: String): Int = android.graphics.Color.parseColor(color)
}
