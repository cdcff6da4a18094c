package io.intercom.android.sdk.identity

import androidx.annotation.ColorInt
import io.intercom.android.sdk.models.CustomizationModel

/**
 * The workspace's settings, as the server's config answer gives them.
 */
data class AppConfig(
    val name: String = "",
    @ColorInt val primaryColor: Int = 0xFF6061EC.toInt(),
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
    /**
     * A light primary colour needs dark text on top of it.
     */
    fun primaryColorRenderDarkText(): Boolean = androidx.core.graphics.ColorUtils.calculateLuminance(primaryColor) > 0.5

    data class ConfigModules(val customization: CustomizationModel? = null)
}
