/*
 * Shows the help center as a list of collection headers, section headers and article titles,
 * followed by a link to the full site and a row for starting a conversation. The activity only
 * hosts HelpCenterFragment. The fragment fetches the help center and flattens it through rows into
 * the adapter's items. While building the rows it also fills the article URL map and the site URL
 * that the click callbacks read later. A failed fetch shows error views whose retry button runs
 * the same load again.
 */
package io.intercom.android.sdk.helpcenter.collections

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.databinding.IntercomActivityCollectionsListBinding
import io.intercom.android.sdk.databinding.IntercomFragmentHelpCenterBinding
import io.intercom.android.sdk.helpcenter.sections.CollectionContentAdapter
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.states.TeamPresenceState
import io.intercom.android.sdk.utilities.LinkOpener
import io.intercom.android.sdk.utilities.extensions.hide
import io.intercom.android.sdk.utilities.extensions.show
import kotlinx.coroutines.launch

/**
 * The help center: its collections' sections and articles in a list.
 */
class IntercomHelpCenterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = IntercomActivityCollectionsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing fragment, and replacing it would start a second fetch.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, HelpCenterFragment()).commit()
        }
    }
}

/**
 * Loads the help center from the server: a loading view meanwhile, the error views with retry when it fails.
 * An article and the full help center open their URLs; the last row starts a conversation.
 */
class HelpCenterFragment : Fragment(R.layout.intercom_fragment_help_center) {
    /**
     * Maps article id to URL. rows fills it and the article click reads it, so clicking an id with
     * no entry opens nothing. Entries are only added or overwritten, never removed.
     */
    private val articleUrls = mutableMapOf<String, String>()
    /**
     * Set by rows. The full-help-center row exists only when this URL is non-empty, so that click
     * happens only after a successful load.
     */
    private var helpCenterUrl = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = IntercomFragmentHelpCenterBinding.bind(view)
        val injector = Injector.get()
        binding.collectionListToolbar.title = getString(R.string.intercom_help)
        binding.collectionListToolbar.setNavigationIcon(io.intercom.android.sdk.ui.R.drawable.intercom_ic_close)
        // The close icon finishes the whole activity, not just this fragment.
        binding.collectionListToolbar.setNavigationOnClickListener { requireActivity().finish() }
        val adapter = CollectionContentAdapter(
            onArticleClick = { id -> articleUrls[id]?.let { LinkOpener.handleUrl(it, requireContext(), injector.api) } },
            onFullHelpCenterClick = { LinkOpener.handleUrl(helpCenterUrl, requireContext(), injector.api) },
        )
        binding.collectionListRecyclerView.adapter = adapter

        // A local function, so the retry button and the first call share the same binding and
        // adapter.
        fun load() {
            // Hides the errors before showing the loader, so a retry never displays both at once.
            binding.collectionListErrorViews.hide()
            binding.collectionListLoadingView.show()
            // Runs in the view's lifecycle scope, so the request is cancelled when the view is
            // destroyed rather than touching dead views.
            viewLifecycleOwner.lifecycleScope.launch {
                val response = injector.messengerApi.getHelpCenter()
                binding.collectionListLoadingView.hide()
                // Any result other than Success, whether a client, server or network error, shows
                // the error views and leaves the adapter's items as they were.
                if (response is NetworkResponse.Success) {
                    adapter.updateItems(rows(response.body))
                } else {
                    binding.collectionListErrorViews.show()
                }
            }
        }
        binding.collectionListRetryButton.setOnClickListener { load() }
        load()
    }

    /**
     * For example, one collection C with a section S holding articles A1 and A2 yields header C,
     * header S, A1, A2, then the full-help-center row if a URL exists, and last the send-message
     * row.
     */
    private fun rows(helpCenter: HelpCenterResponse): List<ArticleSectionRow> = buildList {
        helpCenterUrl = helpCenter.url
        for (collection in helpCenter.collections) {
            // A collection's header passes the collection's own id as both its id and its
            // collection id.
            add(ArticleSectionRow.SectionRow.HeaderRow(collection.id, collection.title, collection.id))
            for (section in collection.sections) {
                // A section's header carries the id of its enclosing collection.
                add(ArticleSectionRow.SectionRow.HeaderRow(section.id, section.title, collection.id))
                for (article in section.articles) {
                    // If two articles share an id, both rows are added but the map keeps the later
                    // URL.
                    articleUrls[article.id] = article.url
                    add(ArticleSectionRow.ArticleRow(article.id, article.title))
                }
            }
        }
        if (helpCenter.url.isNotEmpty()) add(ArticleSectionRow.FullHelpCenterRow)
        // Team presence is read once, at build time, so later presence changes do not reach this
        // row until the next load.
        val presence = Injector.get().dataLayer.teamPresence.value
        // The send-message row is always added, even when the help center has no collections.
        add(
            ArticleSectionRow.SendMessageRow(
                TeamPresenceState.AdminPresenceState(
                    presence.activeAdmins.map { AvatarWrapper(it.avatar, it.isBot) },
                    presence.expectedResponseDelayDetails,
                ),
            ),
        )
    }
}
