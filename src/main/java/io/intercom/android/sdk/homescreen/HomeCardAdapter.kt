/*
 * Shows the home's cards in a RecyclerView. getItemViewType maps each card class to a number,
 * onCreateViewHolder turns that number into a holder, and onBindViewHolder fills the holder from
 * the card at the same position. The card list is fixed once the adapter is constructed.
 */
package io.intercom.android.sdk.homescreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.squareup.otto.Bus
import io.intercom.android.sdk.Provider
import io.intercom.android.sdk.R
import io.intercom.android.sdk.databinding.IntercomArticleSearchCardBinding
import io.intercom.android.sdk.databinding.IntercomShowPreviousConversationCardBinding
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.metrics.MetricTracker
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store

/**
 * The home's cards, each in the holder of its kind.
 */
internal class HomeCardAdapter(
    private val cards: List<CardState>,
    private val store: Store<State>,
    private val appConfigProvider: Provider<AppConfig>,
    bus: Bus,
    gson: Gson,
    private val metricTracker: MetricTracker,
    private val clickListener: HomeClickListener,
    private val activity: FragmentActivity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The count comes from the fixed list, so a new set of cards needs a new adapter.
     */
    override fun getItemCount(): Int = cards.size

    /**
     * Exhaustive over the sealed card classes; each kind gets its own view type, so RecyclerView
     * recycles holders only between cards of the same kind.
     */
    override fun getItemViewType(position: Int): Int = when (cards[position]) {
        is CardState.NewConversationCard -> NEW_CONVERSATION
        CardState.ShowPreviousConversationsCard -> SHOW_PREVIOUS
        is CardState.ArticleSearchCard -> ARTICLE_SEARCH
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // This holder receives the raw inflated view rather than a binding.
            NEW_CONVERSATION -> NewConversationCardViewHolder(
                inflater.inflate(R.layout.intercom_new_conversation_card, parent, false), appConfigProvider, clickListener,
            )
            // Receives the app config once, at creation, since onBindViewHolder sets nothing on
            // this card.
            SHOW_PREVIOUS -> ShowPreviousConversationsCardViewHolder(
                IntercomShowPreviousConversationCardBinding.inflate(inflater, parent, false), appConfigProvider.get(), clickListener,
            )
            else -> ArticleSearchCardViewHolder(IntercomArticleSearchCardBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Relies on the view type matching the card class; the casts below hold only because both
     * branches come from the same card at the same position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Team presence is read from the store on each bind, not kept from when the card was
        // built.
        when (val card = cards[position]) {
            is CardState.NewConversationCard -> (holder as NewConversationCardViewHolder).bind(store.state().teamPresence, card)
            is CardState.ArticleSearchCard -> (holder as ArticleSearchCardViewHolder).bind(card)
            // This card has no per-position data to bind.
            CardState.ShowPreviousConversationsCard -> Unit
        }
    }

    /**
     * Suggested articles with the way to search the help center; an article opens the help center too.
     */
    private inner class ArticleSearchCardViewHolder(val binding: IntercomArticleSearchCardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets the title and the button to the same search-for-help text.
         */
        fun bind(card: CardState.ArticleSearchCard) {
            binding.articleSearchTitle.text = activity.getString(R.string.intercom_search_for_help)
            binding.articleSearchButton.text = activity.getString(R.string.intercom_search_for_help)
            binding.articleSearchButton.setOnClickListener { clickListener.onArticleSearchClicked() }
            // Suggestions are drawn with Compose inside this view.
            binding.articleCardSuggestions.setContent {
                ArticleSuggestionsComponent(card.suggestions) {
                    // A tap on a suggestion records the metric with the article's id, then opens
                    // article search rather than the article itself.
                    metricTracker.track("clicked_article_suggestion", mapOf("article_id" to it))
                    clickListener.onArticleSearchClicked()
                }
            }
        }
    }

    /**
     * The three values must stay distinct, and getItemViewType and onCreateViewHolder must agree
     * on them; any other number falls to the article-search branch.
     */
    private companion object {
        const val NEW_CONVERSATION = 1
        const val SHOW_PREVIOUS = 2
        const val ARTICLE_SEARCH = 3
    }
}
