/*
 * Holds the row that opens the full help center; it shows no row data and only forwards taps.
 */
package io.intercom.android.sdk.helpcenter.sections

import android.view.View
import io.intercom.android.sdk.databinding.IntercomCollectionFullHelpCenterItemBinding
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow

class FullHelpCenterViewHolder(
    val view: View,
    val onClick: () -> Unit,
) : ArticleSectionsViewHolder(view) {

    private val binding: IntercomCollectionFullHelpCenterItemBinding =
        IntercomCollectionFullHelpCenterItemBinding.bind(view)

    override fun bind(articleSectionRow: ArticleSectionRow) {
        // The passed row is ignored; binding only wires a click on the root view to the callback.
        binding.root.setOnClickListener {
            onClick()
        }
    }
}
