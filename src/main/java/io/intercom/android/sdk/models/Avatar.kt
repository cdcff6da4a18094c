/*
 * Holds an avatar's image URL and initials, each defaulting to an empty string; it can be built
 * directly, through create, or through a Builder whose unset fields become empty strings.
 */
package io.intercom.android.sdk.models

/**
 * A person's picture, or their initials where there is none.
 */
data class Avatar(val imageUrl: String = "", val initials: String = "") {
    class Builder {
        private var imageUrl: String? = null
        private var initials: String? = null

        fun withInitials(initials: String): Builder = apply { this.initials = initials }

        fun build(): Avatar = Avatar(imageUrl.orEmpty(), initials.orEmpty())
    }

    companion object {
        @JvmStatic
        fun create(imageUrl: String = "", initials: String = ""): Avatar = Avatar(imageUrl, initials)
    }
}
