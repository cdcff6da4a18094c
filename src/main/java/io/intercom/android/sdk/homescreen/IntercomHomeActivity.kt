/*
 * Hosts the View-based home screen in a bare container and turns its clicks into navigation.
 * Conversation-related clicks start IntercomRootActivity with a route string under EXTRA_ROUTE,
 * article search starts the help center activity, and close finishes this activity. HomeFragment
 * reaches its host by casting it to HomeClickListener, so any activity that hosts it has to
 * implement that interface. While the fragment is started it holds a store subscription, which it
 * drops in onStop.
 */
package io.intercom.android.sdk.homescreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.helpcenter.collections.IntercomHelpCenterActivity
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.models.Conversation

/**
 * The View-based home: it shows HomeFragmentBase and takes its clicks to the SDK's other screens.
 */
class IntercomHomeActivity : AppCompatActivity(), HomeClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The FrameLayout gets R.id.fragment in code so the fragment transaction below has a
        // container to replace into.
        setContentView(FrameLayout(this).apply { id = R.id.fragment })
        // After recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, HomeFragment()).commit()
        }
    }

    /**
     * Builds route strings such as "CONVERSATION?conversationId=42" for conversation 42, which
     * IntercomRootActivity uses as its NavHost start destination.
     */
    private fun openRoute(route: String) =
        startActivity(Intent(this, IntercomRootActivity::class.java).putExtra(IntercomRootActivity.EXTRA_ROUTE, route))

    override fun onConversationClicked(conversation: Conversation) = openRoute("CONVERSATION?conversationId=${conversation.id}")

    override fun onArticleSearchClicked() = startActivity(Intent(this, IntercomHelpCenterActivity::class.java))

    override fun onSeePreviousClicked() = openRoute("CONVERSATION?openInbox=true")

    override fun onNewConversationClicked() = openRoute("CONVERSATION")

    override fun onCloseClicked() = finish()
}

/**
 * HomeFragmentBase with its layout, following the store's inbox and team presence while it is started.
 */
internal class HomeFragment : HomeFragmentBase() {
    private var unsubscribe: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.intercom_fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws here if the layout has no intercom_toolbar_close view, and the cast throws
        // if the host activity is not a HomeClickListener.
        view.findViewById<View>(R.id.intercom_toolbar_close)!!.setOnClickListener { (requireActivity() as HomeClickListener).onCloseClicked() }
    }

    override fun onStart() {
        super.onStart()
        // Subscribing in onStart and unsubscribing in onStop stops updates while the fragment is
        // not visible. The returned function is kept so onStop can undo the subscription.
        unsubscribe = Injector.get().store.subscribeToChanges({ it.inboxState }, { it.teamPresence }, this)
    }

    override fun onStop() {
        unsubscribe?.invoke()
        super.onStop()
    }
}
