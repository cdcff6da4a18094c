package io.intercom.android.sdk.identity

import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName
import io.intercom.android.sdk.models.CustomizationModel
import io.intercom.android.sdk.utilities.ColorUtils

/**
 * The workspace's settings, as the server's config answer gives them (its "app").
 */
data class AppConfig(
    val name: String = "",
    @SerializedName("primary_color") private val primaryColorHex: String = "#6061EC",
    val configModules: ConfigModules? = null,
    val greeting: String = "",
    val intro: String = "",
    val logoUrl: String = "",
    val headerImageUrl: String = "",
    val badgeUrl: String? = null,
    val accessToTeammatesEnabled: Boolean = true,
    val finTableBlocksEnabled: Boolean = true,
    val unifiedMessengerEnabled: Boolean = false,
) {
    @get:ColorInt
    val primaryColor: Int get() = ColorUtils.parseColor(primaryColorHex)

    /**
     * A light primary colour needs dark text on top of it.
     */
    fun primaryColorRenderDarkText(): Boolean = ColorUtils.isColorLight(primaryColor)

    data class ConfigModules(val customization: CustomizationModel? = null)
}
