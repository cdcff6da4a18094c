/*
 * Given a duration in milliseconds, returns an enter transition. It slides content up from one
 * full height below while fading in from zero alpha, both on the same tween with no delay.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.navigation.NavBackStackEntry

val ConversationNavHostEnterTransition: (Int) -> (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?) =
    { animationSpeed ->
        {
            // With speed 300, the slide and the fade both run from 0 to 300 ms together.
            slideInVertically(
                animationSpec = tween(animationSpeed, 0),
                initialOffsetY = ConversationNavHostEnterOffset,
            ).plus(fadeIn(animationSpec = tween(animationSpeed, 0), 0F))
        }
    }
