package io.intercom.android.sdk.m5

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.m5.home.screens.HomeScreen
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewModel

/**
 * The SDK's screens, one navigation host; it opens on the home.
 */
class IntercomRootActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            IntercomTheme {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = "HOME") {
                    composable("HOME") {
                        val injector = Injector.get()
                        HomeScreen(
                            homeViewModel = viewModel { HomeViewModel(injector.messengerApi, injector.dataLayer, injector.appConfigProvider) },
                            onMessagesClicked = {},
                            onHelpClicked = {},
                            onTicketsClicked = {},
                            navigateToMessages = {},
                            onNewConversationClicked = {},
                            onConversationClicked = {},
                            onCloseClick = { finish() },
                        )
                    }
                }
            }
        }
    }
}
