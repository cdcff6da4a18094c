/*
 * Shows a mixed list of help-center rows in a RecyclerView. updateItems stores the list and
 * triggers a full refresh. RecyclerView then asks getItemViewType for each position, creates a
 * matching holder in onCreateViewHolder, and calls onBindViewHolder, which hands the row to that
 * holder's bind. Of the two callbacks, article holders get onArticleClick and full-help-center
 * holders get onFullHelpCenterClick.
 */
package io.intercom.android.sdk.helpcenter.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.intercom.android.sdk.databinding.IntercomArticleListItemBinding
import io.intercom.android.sdk.databinding.IntercomCollectionFullHelpCenterItemBinding
import io.intercom.android.sdk.databinding.IntercomSectionListItemBinding
import io.intercom.android.sdk.databinding.IntercomViewHelpCenterTeamHelpBinding
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow

internal class CollectionContentAdapter(
    private val onArticleClick: (String) -> Unit,
    private val onFullHelpCenterClick: () -> Unit,
) : RecyclerView.Adapter<ArticleSectionsViewHolder>() {

    /**
     * View type codes: getItemViewType maps each row class to one, and onCreateViewHolder maps it
     * back to a layout and holder.
     */
    companion object {
        internal const val ARTICLE_TYPE = 1
        internal const val SECTION_TYPE = 2
        internal const val FULL_HELP_CENTER_TYPE = 3
        internal const val SEND_MESSAGE_TYPE = 4
    }

    /**
     * Starts empty, so no rows show until updateItems is called.
     */
    private var items: List<ArticleSectionRow> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleSectionsViewHolder =
        when (viewType) {
            ARTICLE_TYPE -> {
                val view = IntercomArticleListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                ).root
                ArticleViewHolder(view, onArticleClick)
            }

            SECTION_TYPE -> {
                val view = IntercomSectionListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                ).root
                SectionViewHolder(view)
            }

            FULL_HELP_CENTER_TYPE -> {
                val view = IntercomCollectionFullHelpCenterItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                ).root
                FullHelpCenterViewHolder(view, onFullHelpCenterClick)
            }
            else -> {
                val view = IntercomViewHelpCenterTeamHelpBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false,
                ).root
                SendMessageViewHolder(view)
            }
        }

    override fun onBindViewHolder(holder: ArticleSectionsViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * Each row class gets exactly one code. For example, a SectionRow at position 0 returns 2.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ArticleSectionRow.SectionRow -> SECTION_TYPE
        is ArticleSectionRow.ArticleRow -> ARTICLE_TYPE
        is ArticleSectionRow.FullHelpCenterRow -> FULL_HELP_CENTER_TYPE
        is ArticleSectionRow.SendMessageRow -> SEND_MESSAGE_TYPE
    }

    override fun getItemCount(): Int = items.size

    /**
     * notifyDataSetChanged makes RecyclerView re-read the count and rebind visible rows; without
     * it, the old count and views would stay on screen.
     */
    fun updateItems(collectionsList: List<ArticleSectionRow>) {
        items = collectionsList
        notifyDataSetChanged()
    }
}
