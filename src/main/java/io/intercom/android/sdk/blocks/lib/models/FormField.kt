/*
 * Holds one form field as Gson reads it from JSON, each property bound to its key through
 * SerializedName.
 */
package io.intercom.android.sdk.blocks.lib.models

import com.google.gson.annotations.SerializedName

/**
 * Nullable value, options and identifier default to null, and the controlling-attribute flag
 * defaults to false.
 */
data class FormField (
    @SerializedName("id")
    val  id: String,
    @SerializedName("name")
    val  name:String,
    @SerializedName("value")
    val  value: String? = null,
    @SerializedName("type")
    val  type: String,
    @SerializedName("required")
    val  required: Boolean,
    @SerializedName("options")
    val  options: Options? = null,
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("is_controlling_attribute")
    val isControllingAttribute: Boolean = false
)
