package io.intercom.android.sdk.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import io.intercom.android.sdk.R

/**
 * The placeholder shown while a list loads: a plain surface with a spinner.
 */
class IntercomShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.intercom_shimmer))
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
