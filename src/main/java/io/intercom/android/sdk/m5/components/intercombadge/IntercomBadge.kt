package io.intercom.android.sdk.m5.components.intercombadge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.R
import io.intercom.android.sdk.identity.AppConfig

sealed class IntercomBadgeState {
    data object Hidden : IntercomBadgeState()

    data class Shown(val url: String) : IntercomBadgeState()
}

/**
 * Where the badge is shown.
 */
enum class IntercomBadgeLocation { Home }

/**
 * What the messenger is used for, as the badge's link reports it.
 */
enum class IntercomLinkSolution { LIVE_CHAT }

/**
 * Shows the badge where the workspace has a badge link, pointing it at the place and use it is shown for.
 */
class IntercomBadgeStateReducer(private val appConfig: () -> AppConfig) {
    fun computeIntercomBadgeState(location: IntercomBadgeLocation, solution: IntercomLinkSolution): IntercomBadgeState {
        val url = appConfig().badgeUrl ?: return IntercomBadgeState.Hidden
        return IntercomBadgeState.Shown("$url?location=${location.name.lowercase()}&solution=${solution.name.lowercase()}")
    }
}

@Composable
internal fun IntercomBadge(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(modifier = modifier, shape = MaterialTheme.shapes.small, elevation = 2.dp) {
        Text(
            text = stringResource(R.string.intercom_powered_by),
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            style = MaterialTheme.typography.caption,
        )
    }
}
