/*
 * Binds a section header row and shows only its title; unlike article rows, section rows set no
 * click listener.
 */
package io.intercom.android.sdk.helpcenter.sections

import android.view.View
import io.intercom.android.sdk.databinding.IntercomSectionListItemBinding
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow
import io.intercom.android.sdk.helpcenter.utils.setMaxWidthToScreen

class SectionViewHolder(
    val view: View,
) : ArticleSectionsViewHolder(view) {
    private val binding: IntercomSectionListItemBinding = IntercomSectionListItemBinding.bind(view)

    override fun bind(articleSectionRow: ArticleSectionRow) {
        // Throws ClassCastException for any other row type; the adapter creates this holder only
        // for SECTION_TYPE rows.
        val sectionRow = articleSectionRow as ArticleSectionRow.SectionRow
        binding.apply {
            intercomSectionTitle.setMaxWidthToScreen()
            intercomSectionTitle.text = sectionRow.title
        }
    }
}
