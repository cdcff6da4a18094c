/*
 * Turns a controller into a no-argument callback that calls navigateUp and ignores its result.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.navigation.NavHostController

val ConversationNavHostNavigateUpAction: (NavHostController) -> () -> Unit = { navController ->
    {
        navController.navigateUp()
    }
}
