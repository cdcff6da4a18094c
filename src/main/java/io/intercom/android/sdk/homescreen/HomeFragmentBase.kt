/*
 * Shows a home screen of cards driven by a view model's state stream, switching among empty,
 * loading, content and error panes so that each render leaves one of them visible. onViewCreated
 * binds the layout, starts collecting the view state and asks the view model for data. Each
 * emission first runs the two open hooks, which subclasses override, and then renders. Store
 * updates reach the view model through onStateChange. The error pane's retry button calls the same
 * method as the first load.
 */
package io.intercom.android.sdk.homescreen

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.databinding.IntercomFragmentHomeBinding
import io.intercom.android.sdk.models.TeamPresence
import io.intercom.android.sdk.state.InboxState
import io.intercom.android.sdk.store.Store
import io.intercom.android.sdk.utilities.BackgroundUtils
import io.intercom.android.sdk.utilities.ColorUtils
import io.intercom.android.sdk.utilities.FontUtils
import io.intercom.android.sdk.utilities.extensions.hide
import io.intercom.android.sdk.utilities.extensions.show

internal open class HomeFragmentBase : Fragment(), Store.Subscriber2<InboxState, TeamPresence> {

    /**
     * Built lazily from the host activity on first use, which happens in onViewCreated, once the
     * fragment is attached; requireActivity throws if it is not.
     */
    private val homeViewModel by lazy { HomeViewModel.create(requireActivity()) }

    private var _binding: IntercomFragmentHomeBinding? = null
    /**
     * Throws IllegalStateException while _binding is null, so the render methods must run only
     * after onViewCreated has set it.
     */
    private val binding: IntercomFragmentHomeBinding get() = _binding ?: error("Required value was null.")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = IntercomFragmentHomeBinding.bind(view)

        // Collection pauses while the view is below STARTED, so view updates are applied only
        // while it is visible, and ends with the view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            homeViewModel.viewState.collect {
                // The hooks run on every emission, including Initial, before any pane changes.
                updateToolbarContent()
                updateRecyclerViewPosition()
                when (it) {
                    is HomeViewState.Content -> if (it.cards.isEmpty()) renderEmpty() else renderContent(it)
                    HomeViewState.Error -> renderError()
                    HomeViewState.Initial -> Unit
                    HomeViewState.Loading -> renderLoading()
                }
            }
        }

        // Asks the view model to load data; renderError's retry button calls this again.
        homeViewModel.onUiCreated()
    }

    open fun updateRecyclerViewPosition() {
    }

    open fun updateToolbarContent() {
    }

    private fun renderEmpty() = with(binding) {
        intercomHomeEmpty.root.show()
        cardList.hide()
        intercomHomeLoader.hide()
        intercomHomeError.root.hide()

        val closeButton: TextView = intercomHomeEmpty.root.findViewById<TextView>(R.id.close_button)!!
        // The cast throws ClassCastException if the host activity does not implement
        // HomeClickListener.
        closeButton.setOnClickListener {
            (requireActivity() as HomeClickListener).onCloseClicked()
        }

        // The colour is read from the current app config each time the pane is rendered, so config
        // changes show up on the next render.
        val primaryColor = ColorUtils.primaryOrDarkColor(requireContext(), Injector.get().appConfigProvider.get())
        FontUtils.setRobotoMediumTypeface(closeButton)

        BackgroundUtils.setRippleButtonStroke(requireContext(), closeButton.background, R.id.background, primaryColor)
        closeButton.setTextColor(primaryColor)
    }

    private fun renderLoading() = with(binding) {
        intercomHomeLoader.show()
        cardList.hide()
        intercomHomeError.root.hide()
        intercomHomeEmpty.root.hide()
    }

    private fun renderContent(state: HomeViewState.Content) = with(binding) {
        intercomHomeLoader.hide()
        cardList.show()
        intercomHomeError.root.hide()
        intercomHomeEmpty.root.hide()

        // A new adapter is built for each Content emission and replaces the old one, so the list
        // redraws with the latest cards.
        val cardAdapter = Injector.get().run {
            HomeCardAdapter(
                state.cards,
                store,
                appConfigProvider,
                bus,
                gson,
                metricTracker,
                requireActivity() as HomeClickListener,
                requireActivity())
        }
        cardList.adapter = cardAdapter
    }

    private fun renderError() = with(binding) {
        cardList.hide()
        intercomHomeLoader.hide()
        intercomHomeError.root.show()
        intercomHomeEmpty.root.hide()

        val primaryColor = ColorUtils.primaryOrDarkColor(requireContext(), Injector.get().appConfigProvider.get())
        FontUtils.setRobotoMediumTypeface(intercomHomeError.actionButton)

        BackgroundUtils.setRippleButtonStroke(requireContext(), intercomHomeError.actionButton.background, R.id.background, primaryColor)
        intercomHomeError.actionButton.setTextColor(primaryColor)

        intercomHomeError.root.setActionButtonClickListener { homeViewModel.onUiCreated() }
    }

    override fun onStateChange(inboxState: InboxState, teamPresence: TeamPresence) {
        // Conversations are forwarded only when the inbox loaded successfully and team presence
        // has data; any other status is ignored.
        if (inboxState.status() == InboxState.Status.SUCCESS && !teamPresence.isEmpty()) {
            homeViewModel.onRealTimeEvent(inboxState.conversations())
        }
    }
}
