/*
 * Fills the new-conversation card's three avatar views from a team's active admins. It loads each
 * avatar with the app config taken from the Injector.
 */
@file:JvmName("NewConversationCardViewHolderKt")

package io.intercom.android.sdk.homescreen

import android.view.View
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.databinding.IntercomNewConversationCardAvatarsBinding
import io.intercom.android.sdk.models.TeamPresence
import io.intercom.android.sdk.utilities.AvatarUtils

// Shows the avatars of the last three active admins, one per avatar view.
internal fun IntercomNewConversationCardAvatarsBinding.renderTeamPresence(teamPresence: TeamPresence) {
    val avatarViews = listOf(
        helpCenterArticleAvatar1,
        helpCenterArticleAvatar2,
        helpCenterArticleAvatar3
    )
    // takeLast(3) yields at most three admins, so index stays between 0 and 2. With fewer admins,
    // the views past the count are not touched here and keep their earlier visibility.
    teamPresence.activeAdmins.takeLast(3).forEachIndexed { index, participant ->
        avatarViews[index].visibility = View.VISIBLE
        AvatarUtils.loadAvatarIntoView(
            participant.avatar,
            avatarViews[index],
            Injector.get().appConfigProvider.get()
        )
    }
}
