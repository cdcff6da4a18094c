package io.intercom.android.sdk.homescreen

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import io.intercom.android.sdk.Provider
import io.intercom.android.sdk.R
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.utilities.BackgroundUtils
import io.intercom.android.sdk.utilities.ColorUtils

/**
 * What the home's conversation cards share: the border in the app's colour, the unread mark on the way to
 * older conversations, and buttons filled with a colour.
 */
internal open class BaseConversationCardViewHolder(
    itemView: View,
    protected val appConfigProvider: Provider<AppConfig>,
    clickListener: HomeClickListener,
) : RecyclerView.ViewHolder(itemView) {
    fun applyCardBorderStyle(view: View) {
        ColorUtils.updateInnerBorderColor(appConfigProvider.get(), view)
    }

    /** Unread older conversations show their link in bold. */
    fun updateOlderConversationUnreadState(textView: TextView, hasUnread: Boolean) {
        textView.setTypeface(null, if (hasUnread) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    fun updateButtonBackgroundColor(textView: TextView, @ColorInt color: Int) {
        BackgroundUtils.setRippleButtonBackgroundColor(textView.background, R.id.background, color)
        BackgroundUtils.setRippleButtonStroke(textView.context, textView.background, R.id.background, color)
    }
}
