/*
 * Holds a card whose only action is opening previous conversations. Tapping anywhere on the card
 * forwards to onSeePreviousClicked.
 */
package io.intercom.android.sdk.homescreen

import android.content.res.ColorStateList
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import io.intercom.android.sdk.databinding.IntercomShowPreviousConversationCardBinding
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.utilities.ColorUtils

internal class ShowPreviousConversationsCardViewHolder(
    val binding: IntercomShowPreviousConversationCardBinding,
    val appConfig: AppConfig,
    val homeClickListener: HomeClickListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The border tint, icon tint and click listener are set once at construction from the given
     * AppConfig. The holder has no bind step, so it does not restyle itself when reused.
     */
    init {
        ColorUtils.updateInnerBorderColor(appConfig, binding.root)
        // The see-previous text's compound drawable is tinted with the primary colour for every
        // state.
        TextViewCompat.setCompoundDrawableTintList(
            binding.intercomTextviewSeePrevious,
            ColorStateList.valueOf(appConfig.primaryColor)
        )

        binding.root.setOnClickListener {
            homeClickListener.onSeePreviousClicked()
        }
    }
}
