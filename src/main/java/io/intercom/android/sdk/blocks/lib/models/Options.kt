/*
 * Carries the settings nested under a form field's options key.
 */
package io.intercom.android.sdk.blocks.lib.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default value.
 */
data class Options(
    @SerializedName("multiline")
    val multiline: Boolean = false,
    @SerializedName("list_options")
    val listOptions: List<ListOption> = emptyList(),
    @SerializedName("accept")
    val accept: String = ""
)
