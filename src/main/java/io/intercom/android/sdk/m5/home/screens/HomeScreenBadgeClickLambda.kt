/*
 * Handles a tap on the powered-by badge by recording the click with the metric tracker and then
 * opening the badge's URL through LinkOpener with the injected API.
 */
package io.intercom.android.sdk.m5.home.screens

import android.content.Context
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.components.intercombadge.IntercomBadgeState
import io.intercom.android.sdk.utilities.LinkOpener

internal class HomeScreenBadgeClickLambda(private val badgeStateValue: IntercomBadgeState, private val context: Context) : () -> Unit {
    override operator fun invoke() {
        Injector.get().metricTracker.clickedPoweredBy()
        // The cast requires the badge state to be Shown; any other state throws ClassCastException
        // here, after the click has already been recorded.
        LinkOpener.handleUrl(
            (badgeStateValue as IntercomBadgeState.Shown).url,
            context,
            Injector.get().api,
        )
    }
}
