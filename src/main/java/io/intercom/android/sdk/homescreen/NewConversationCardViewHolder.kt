/*
 * Binds the new-conversation card on the home screen. It fills the titles, the expected-response
 * text and the team avatars from a CardState.NewConversationCard and a TeamPresence. It forwards
 * the start-conversation and see-previous taps to HomeClickListener. It styles the start button as
 * filled or outlined. The styling methods read AppConfig from appConfigProvider, which comes
 * through the base class, on each call, so colours follow the current config. When the primary
 * colour is light, both button styles switch to a bordered accessibility look so the button stays
 * visible.
 */
package io.intercom.android.sdk.homescreen

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.intercom.android.sdk.Provider
import io.intercom.android.sdk.R
import io.intercom.android.sdk.databinding.IntercomNewConversationCardBinding
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.models.TeamPresence
import io.intercom.android.sdk.utilities.BackgroundUtils
import io.intercom.android.sdk.utilities.ColorUtils
import io.intercom.android.sdk.utilities.FontUtils
import io.intercom.android.sdk.utilities.extensions.hide
import io.intercom.android.sdk.utilities.extensions.show

internal class NewConversationCardViewHolder(
    itemView: View,
    appConfigProvider: Provider<AppConfig>,
    private val clickListener: HomeClickListener
) : BaseConversationCardViewHolder(itemView, appConfigProvider, clickListener) {

    /**
     * The binding is created once per holder from itemView and reused on every bind call.
     */
    val binding = IntercomNewConversationCardBinding.bind(itemView)

    fun bind(teamPresence: TeamPresence, newConversationCard: CardState.NewConversationCard) {
        applyCardBorderStyle(itemView)
        // The delay type only decides which title text is filled. Whether the bot title or the
        // teammate block is visible is decided later by areTeammateElementsVisible.
        when (val expectedResponseDelay = newConversationCard.expectedResponseDelay) {
            is CardState.NewConversationCard.BotExpectedResponseDelay -> {
                binding.botExpectationTitle.text = expectedResponseDelay.header
            }
            is CardState.NewConversationCard.TeammateExpectedResponseDelay -> {
                binding.newConversationCardExpectationTitle.text = expectedResponseDelay.header
                // An empty details string hides the hours row entirely, so no blank row with only
                // its icon is shown.
                if (teamPresence.expectedResponseDelayDetails.isEmpty()) {
                    binding.newConversationCardExpectationHours.hide()
                } else {
                    binding.newConversationCardExpectationHours.show()
                    binding.newConversationCardExpectationHours.text = teamPresence.expectedResponseDelayDetails
                    // The left icon is tinted after the row is shown, using the primary-or-dark
                    // colour chosen from the config.
                    applyExpectationHoursDrawableStyle(binding.newConversationCardExpectationHours)
                }
            }
        }

        binding.newConversationCardAvatars.renderTeamPresence(teamPresence)

        // Setting the listener on every bind replaces any listener left over from a recycled
        // holder.
        binding.newConversationButton.setOnClickListener {
            clickListener.onNewConversationClicked()
        }

        // The row's listener, colour and unread marker are set only in this branch, so a hidden
        // row keeps whatever it had from an earlier bind.
        if (newConversationCard.hasOlderConversations) {
            binding.seeAllLayout.show()
            binding.newConversationSeePrevious.setOnClickListener {
                clickListener.onSeePreviousClicked()
            }
            ColorUtils.setTextColorPrimaryOrDark(binding.newConversationSeePrevious, appConfigProvider.get())
            updateOlderConversationUnreadState(
                binding.newConversationSeePrevious,
                newConversationCard.hasOlderUnreadConversations
            )
        } else {
            binding.seeAllLayout.hide()
        }

        // The teammate elements and the bot title are mutually exclusive, so exactly one of them
        // is visible after bind.
        if (newConversationCard.areTeammateElementsVisible) {
            binding.newConversationTeammateElements.show()
            binding.botExpectationTitle.hide()
        } else {
            binding.newConversationTeammateElements.hide()
            binding.botExpectationTitle.show()
        }

        binding.newConversationCardTitle.text = newConversationCard.cardTitle
        binding.newConversationButton.text = newConversationCard.startConversationButtonText
        // The icon is a resource id placed at the start side. The zeros leave the top, end and
        // bottom without a drawable.
        binding.newConversationButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            newConversationCard.startConversationButtonIcon,
            0,
            0,
            0
        )
        // Any style value other than FILLED or OUTLINE leaves the button as it was styled before.
        when (newConversationCard.newConversationButtonStyle) {
            CardState.NewConversationCard.NewConversationButtonStyle.FILLED -> {
                applyNewConversationButtonFilled(
                    binding.newConversationButton,
                    shouldOverrideButtonStyleBasedOnAccessibility()
                )
            }
            CardState.NewConversationCard.NewConversationButtonStyle.OUTLINE -> {
                applyNewConversationButtonOutlined(
                    binding.newConversationButton,
                    shouldOverrideButtonStyleBasedOnAccessibility()
                )
            }
            else -> {}
        }
    }

    /**
     * Edits the layer with id R.id.background inside the button's current ripple background. It
     * first strokes that layer with borderColor, then fills it with backgroundColor, so the
     * drawable is changed in place.
     */
    private fun applyNewConversationButtonAccessibilityStyling(
        newConversationButton: TextView,
        @ColorInt borderColor: Int,
        @ColorInt backgroundColor: Int
    ) {
        val drawable = newConversationButton.background
        BackgroundUtils.setRippleButtonStroke(
            newConversationButton.context,
            drawable,
            R.id.background,
            borderColor
        )
        BackgroundUtils.setRippleButtonBackgroundColor(
            drawable,
            R.id.background,
            backgroundColor
        )
    }
    /**
     * Returns true for a light primary colour. That result selects the bordered accessibility
     * styling in both button styles.
     */
    private fun shouldOverrideButtonStyleBasedOnAccessibility(): Boolean {
        return ColorUtils.isColorLight(appConfigProvider.get().primaryColor)
    }

    private fun applyExpectationHoursDrawableStyle(newConversationCardExpectationHours: TextView) {
        val appConfig = appConfigProvider.get()
        val contentColor = ColorUtils.primaryOrDarkColor(newConversationCardExpectationHours.context, appConfig)
        ColorUtils.updateLeftDrawableColorAccordingToBrightness(
            newConversationCardExpectationHours,
            contentColor
        )
    }

    /**
     * For a filled button, the text is white or dark as primaryColorRenderDarkText says, and the
     * fill is the primary colour. In accessibility mode the same primary fill also gets an
     * intercom_black_20 border.
     */
    private fun applyNewConversationButtonFilled(newConversationButton: TextView, withAccessibility: Boolean) {
        FontUtils.setRobotoMediumTypeface(newConversationButton)
        val shouldRenderDarkText = appConfigProvider.get().primaryColorRenderDarkText()
        val buttonTextColor = ColorUtils.whiteOrDarkColor(newConversationButton.context, shouldRenderDarkText)
        newConversationButton.setTextColor(buttonTextColor)
        if (withAccessibility) {
            val borderColor = ContextCompat.getColor(newConversationButton.context, R.color.intercom_black_20)
            val backgroundColor = appConfigProvider.get().primaryColor
            applyNewConversationButtonAccessibilityStyling(newConversationButton, borderColor, backgroundColor)
        } else {
            updateButtonBackgroundColor(newConversationButton, appConfigProvider.get().primaryColor)
        }
        // The icon is tinted by comparing the chosen text colour with the primary fill, so it
        // stays readable on that fill.
        ColorUtils.updateLeftDrawableColorAccordingToContrast(newConversationButton, buttonTextColor, appConfigProvider.get().primaryColor)
    }

    /**
     * For an outlined button there are three cases. In accessibility mode it gets an
     * intercom_black_20 border on intercom_white. When the primary colour renders dark text, the
     * background is filled with the primary colour. Otherwise only the stroke takes the primary
     * colour.
     */
    private fun applyNewConversationButtonOutlined(newConversationButton: TextView, withAccessibility: Boolean) {
        FontUtils.setRobotoMediumTypeface(newConversationButton)
        val appConfig = appConfigProvider.get()
        val primaryColor = appConfig.primaryColor
        val context = newConversationButton.context
        if (withAccessibility) {
            val borderColor = ContextCompat.getColor(context, R.color.intercom_black_20)
            val backgroundColor = ContextCompat.getColor(context, R.color.intercom_white)
            applyNewConversationButtonAccessibilityStyling(newConversationButton, borderColor, backgroundColor)
        } else if (appConfig.primaryColorRenderDarkText()) {
            updateButtonBackgroundColor(newConversationButton, primaryColor)
        } else {
            val drawable = newConversationButton.background
            BackgroundUtils.setRippleButtonStroke(
                context,
                drawable,
                R.id.background,
                primaryColor
            )
        }

        // In all three cases the text and the icon share the primary-or-dark colour.
        val contentColor = ColorUtils.primaryOrDarkColor(context, appConfig)
        ColorUtils.updateLeftDrawableColorAccordingToBrightness(newConversationButton, contentColor)
        newConversationButton.setTextColor(contentColor)
    }
}
