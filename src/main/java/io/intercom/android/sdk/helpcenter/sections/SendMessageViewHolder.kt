/*
 * Binds the send-message row: passes its team presence state to renderTeamPresence with this
 * layout's binding, then calls hide on the contact divider.
 */
package io.intercom.android.sdk.helpcenter.sections

import android.view.View
import io.intercom.android.sdk.databinding.IntercomViewHelpCenterTeamHelpBinding
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow
import io.intercom.android.sdk.helpcenter.component.renderTeamPresence
import io.intercom.android.sdk.utilities.extensions.hide

class SendMessageViewHolder(
    val view: View,
) : ArticleSectionsViewHolder(view) {
    private val binding: IntercomViewHelpCenterTeamHelpBinding = IntercomViewHelpCenterTeamHelpBinding.bind(view)

    override fun bind(articleSectionRow: ArticleSectionRow) {
        // Throws if the row is not a SendMessageRow; the adapter routes only SEND_MESSAGE_TYPE
        // rows here.
        val sendMessageRow = articleSectionRow as ArticleSectionRow.SendMessageRow
        renderTeamPresence(binding, sendMessageRow.teamPresenceState)
        binding.helpCenterArticleContactDivider.hide()
    }
}
