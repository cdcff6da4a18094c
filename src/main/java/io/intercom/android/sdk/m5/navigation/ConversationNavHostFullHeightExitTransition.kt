/*
 * Given a duration in milliseconds, returns an exit transition. It slides content down by the full
 * height from ConversationNavHostExitOffset and fades to zero alpha, both on one undelayed tween.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

val ConversationNavHostFullHeightExitTransition: (Int) -> (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?) =
    { animationSpeed ->
        {
            slideOutVertically(
                animationSpec = tween(animationSpeed, 0),
                targetOffsetY = ConversationNavHostExitOffset,
            ).plus(fadeOut(animationSpec = tween(animationSpeed, 0), 0F))
        }
    }
