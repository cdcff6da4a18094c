/*
 * Binds an article row: shows its title and, on tap, passes the article id to the callback.
 */
package io.intercom.android.sdk.helpcenter.sections

import android.view.View
import io.intercom.android.sdk.databinding.IntercomArticleListItemBinding
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow
import io.intercom.android.sdk.helpcenter.utils.setMaxWidthToScreen

internal class ArticleViewHolder(
    val view: View,
    val onClick: (String) -> Unit,
) : ArticleSectionsViewHolder(view) {
    private val binding: IntercomArticleListItemBinding = IntercomArticleListItemBinding.bind(view)

    override fun bind(articleSectionRow: ArticleSectionRow) {
        // The cast throws for any other row type; the adapter only builds this holder for
        // ARTICLE_TYPE rows.
        val articleRow = articleSectionRow as ArticleSectionRow.ArticleRow
        binding.apply {
            intercomArticleTitle.setMaxWidthToScreen()
            intercomArticleTitle.text = articleRow.title
        }

        // Rebound on every bind, so a recycled view reports its current row's id.
        binding.root.setOnClickListener {
            onClick(articleRow.id)
        }
    }
}
