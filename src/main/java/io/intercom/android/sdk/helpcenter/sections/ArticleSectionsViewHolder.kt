/*
 * Defines the common base for help-center row holders, each filling its view from one
 * ArticleSectionRow.
 */
package io.intercom.android.sdk.helpcenter.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow

abstract class ArticleSectionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(articleSectionRow: ArticleSectionRow)
}
