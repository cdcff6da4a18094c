package io.intercom.android.sdk.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import io.intercom.android.sdk.R

/** The View-based home's toolbar. */
class HomeToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs)

/** The link at the foot of the View-based home. */
class IntercomLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

/**
 * An error screen whose action button (R.id.action_button) runs the given action.
 */
class IntercomErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun setActionButtonClickListener(listener: () -> Unit) {
        findViewById<TextView>(R.id.action_button)!!.setOnClickListener { listener() }
    }
}
