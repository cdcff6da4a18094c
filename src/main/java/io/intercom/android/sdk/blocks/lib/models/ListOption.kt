/*
 * Maps one selectable entry of a list field from JSON by key name.
 */
package io.intercom.android.sdk.blocks.lib.models

import com.google.gson.annotations.SerializedName

/**
 * Only description may be missing.
 */
data class ListOption(
    @SerializedName("label") val label: String,
    @SerializedName("archived") val archived: Boolean,
    @SerializedName("id") val id: String,
    @SerializedName("description") val description: String? = null
)
