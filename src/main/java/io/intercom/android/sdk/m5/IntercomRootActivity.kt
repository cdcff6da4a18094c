/*
 * Hosts the Compose screens in one NavHost whose start destination is the EXTRA_ROUTE string, or
 * "HOME" when the intent carries none. The HOME destination builds the home screen and wires its
 * callbacks to routes in the same graph. The conversational home and conversation destinations
 * come from navigation helpers that receive the activity. HELP_CENTER is an activity destination,
 * so navigating to it starts IntercomHelpCenterActivity, while tickets start their own activity
 * directly.
 */
package io.intercom.android.sdk.m5

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.activity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.helpcenter.collections.IntercomHelpCenterActivity
import io.intercom.android.sdk.m5.home.screens.HomeScreen
import io.intercom.android.sdk.m5.home.viewmodel.HomeViewModel
import io.intercom.android.sdk.m5.navigation.conversation
import io.intercom.android.sdk.m5.navigation.conversationalHome
import io.intercom.android.sdk.m5.navigation.openConversation
import io.intercom.android.sdk.tickets.create.ui.IntercomCreateTicketActivity

/**
 * The SDK's screens, one navigation host. It opens on the route that the intent's EXTRA_ROUTE names
 * (HOME, CONVERSATIONAL_HOME or CONVERSATION), the home by default; HELP_CENTER opens the help center's activity.
 */
class IntercomRootActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The route can carry arguments, such as "CONVERSATION?openInbox=true" from
        // IntercomHomeActivity, and must match a destination declared in the graph below.
        val startRoute = intent.getStringExtra(EXTRA_ROUTE) ?: "HOME"
        setContent {
            IntercomTheme {
                val navController = rememberNavController()
                // The scope is remembered so it lasts as long as this composition, and it is
                // handed to the conversational home destination.
                val scope = rememberCoroutineScope()
                NavHost(navController = navController, startDestination = startRoute) {
                    composable("HOME") {
                        // Injector.get() runs when the destination composes, so the SDK must
                        // already be initialised when HOME is shown.
                        val injector = Injector.get()
                        val openMessages = { navController.navigate("CONVERSATION?openInbox=true") }
                        // The factory lambda runs only when no HomeViewModel is stored for this
                        // destination. Both message callbacks open the inbox route.
                        HomeScreen(
                            homeViewModel = viewModel { HomeViewModel(injector.messengerApi, injector.dataLayer, injector.appConfigProvider) },
                            onMessagesClicked = openMessages,
                            onHelpClicked = { navController.navigate("HELP_CENTER") },
                            onTicketsClicked = { startActivity(Intent(this@IntercomRootActivity, IntercomCreateTicketActivity::class.java)) },
                            navigateToMessages = openMessages,
                            onNewConversationClicked = { navController.navigate("CONVERSATION") },
                            onConversationClicked = { navController.openConversation(it.id) },
                            onCloseClick = { finish() },
                        )
                    }
                    conversationalHome(navController, this@IntercomRootActivity, scope)
                    conversation(this@IntercomRootActivity, onBrowseHelpCenter = { navController.navigate("HELP_CENTER") })
                    // Because this is an activity destination, navigate("HELP_CENTER") from home
                    // or from the conversation screen starts the help center activity instead of a
                    // composable.
                    activity("HELP_CENTER") { activityClass = IntercomHelpCenterActivity::class }
                }
            }
        }
    }

    companion object {
        /**
         * The intent extra key read in onCreate. IntercomHomeActivity puts its route strings under
         * it.
         */
        const val EXTRA_ROUTE = "route"
    }
}
