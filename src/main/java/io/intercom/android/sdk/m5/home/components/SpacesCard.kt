/*
 * Renders the home screen's spaces section as one bordered, slightly raised card of tappable rows.
 * Each row shows its label, an icon chosen by item type and a badge from reduceHomeItemBadge, and
 * reports its type through onItemClick; inset dividers separate rows.
 */
package io.intercom.android.sdk.m5.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.HomeItem
import io.intercom.android.sdk.m5.home.reduceHomeItemBadge
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.data.SpaceItemType
import io.intercom.android.sdk.ui.common.IntercomDivider

@Composable
internal fun SpacesCard(homeSpacesData: HomeCards.HomeSpacesData, onItemClick: (SpaceItemType) -> Unit) {
    Card(
        elevation = 2.dp,
        border = BorderStroke(0.5.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.08f)),
    ) {
        Column {
            // Only items whose type is one of the SpaceItemType constants are kept; an empty list
            // leaves the card with no rows.
            val materialisedTeamList = homeSpacesData.spaceItems.filter { it.type in SpaceItemType.values() }
            materialisedTeamList.forEachIndexed { index, spaceItem ->
                val icon = when (spaceItem.type) {
                    SpaceItemType.MESSAGES -> R.drawable.intercom_messages_icon
                    SpaceItemType.HELP -> R.drawable.intercom_help_centre_icon
                    SpaceItemType.TICKETS -> R.drawable.intercom_ticket_detail_icon
                }
                HomeItem(
                    title = spaceItem.label,
                    iconRes = icon,
                    trailing = reduceHomeItemBadge(spaceItem.badge),
                    onClick = { onItemClick(spaceItem.type) },
                )
                // Dividers go only between rows: with three items they follow index 0 and 1, not
                // 2.
                if (index != materialisedTeamList.size - 1) {
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                    IntercomDivider(modifier)
                }
            }
        }
    }
}
