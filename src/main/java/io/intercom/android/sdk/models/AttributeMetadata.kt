package io.intercom.android.sdk.models

/**
 * Position of an attribute within a flow of attributes.
 *
 * @property position The 0-indexed position of the current attribute in the flow
 * @property totalCount The total number of attributes in the complete flow (including current)
 */
data class AttributeMetadata(val position: Int, val totalCount: Int) {
    companion object {
        /**
         * A lone attribute is position 0 in a flow whose totalCount is 1.
         */
        fun singleAttribute() = AttributeMetadata(0, 1)
    }
}
