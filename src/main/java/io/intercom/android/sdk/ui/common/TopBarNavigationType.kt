/*
 * Maps each top bar navigation kind to an icon drawable resource, and NONE returns no resource.
 */
package io.intercom.android.sdk.ui.common

import io.intercom.android.sdk.ui.R

enum class TopBarNavigationType {
    BACK {
        override val drawableRes: Int get() = R.drawable.intercom_ic_back
    },
    CLOSE {
        override val drawableRes: Int get() = R.drawable.intercom_ic_close
    },
    MINIMISE {
        override val drawableRes: Int get() = R.drawable.intercom_ic_chevron_down
    },
    NONE {
        override val drawableRes: Int? get() = null
    },
    ;

    /**
     * Nullable so that NONE can return null instead of a resource id, while the other three
     * constants each return a drawable.
     */
    abstract val drawableRes: Int?
}
