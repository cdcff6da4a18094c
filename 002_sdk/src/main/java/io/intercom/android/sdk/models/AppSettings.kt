package io.intercom.android.sdk.models

/**
 * The app's settings as the server sends them; AppConfig is made from these.
 */
data class AppSettings(
    val name: String = "",
    val primaryColor: String = "#6061EC",
    val customization: CustomizationModel? = null,
    val greeting: String = "",
    val intro: String = "",
    val logoUrl: String = "",
    val headerImageUrl: String = "",
    val badgeUrl: String? = null,
    val accessToTeammatesEnabled: Boolean = true,
    val finTableBlocksEnabled: Boolean = true,
    val unifiedMessengerEnabled: Boolean = false,
)
