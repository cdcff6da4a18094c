package io.intercom.android.sdk.models

/**
 * The app's settings as the server sends them; AppConfig is made from these.
 */
data class AppSettings(
    val name: String = "",
    val primaryColor: String = "#6061EC",
    val customization: CustomizationModel? = null,
)
