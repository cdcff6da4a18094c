/*
 * Given a duration in milliseconds, returns an exit transition. It slides content down by its full
 * height while fading to zero alpha, on one undelayed tween, with the offset written inline.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

val ConversationNavHostExitTransition: (Int) -> (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?) =
    { animationSpeed ->
        {
            slideOutVertically(
                animationSpec = tween(animationSpeed, 0),
                targetOffsetY = { it },
            ).plus(fadeOut(animationSpec = tween(animationSpeed, 0), 0F))
        }
    }
