/*
 * Adds the conversational home screen to a Compose navigation graph under a fixed route, gives it
 * a view model and turns its callbacks into calls on the supplied navigation controller.
 */
package io.intercom.android.sdk.m5.navigation

import androidx.activity.ComponentActivity
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import io.intercom.android.sdk.m5.conversational.home.ConversationalHomeScreen
import io.intercom.android.sdk.m5.conversational.home.ConversationalHomeViewModel
import kotlinx.coroutines.CoroutineScope

internal fun NavGraphBuilder.conversationalHome(
    navController: NavHostController,
    rootActivity: ComponentActivity,
    scope: CoroutineScope,
) {
    // Both transitions are None, so this screen appears and leaves without animation.
    composable(
        route = "CONVERSATIONAL_HOME",
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        },
    ) {
        // When the composition provides no view model store owner, the root activity owns the view
        // model instead.
        val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: rootActivity
        val viewModel = ConversationalHomeViewModel.create(viewModelStoreOwner)

        // The new-conversation and open-conversation callbacks pop the current entry before
        // navigating, so the next screen replaces home. Help center is pushed on top, so going
        // back returns here.
        ConversationalHomeScreen(
            conversationalHomeViewModel = viewModel,
            navigateToNewConversation = {
                navController.popBackStack()
                navController.navigate("CONVERSATION")
            },
            navigateToHelpCenter = { navController.navigate("HELP_CENTER") },
            openConversation = { conversationId ->
                navController.popBackStack()
                navController.openConversation(conversationId)
            }
        )
    }
}
