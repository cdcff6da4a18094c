package io.intercom.android.sdk.models

/**
 * Colours the workspace chose for the messenger; a missing part keeps the SDK's defaults.
 */
data class CustomizationModel(
    val header: ColorPair? = null,
    val action: ColorPair? = null,
    val actionContrastWhite: ColorPair? = null,
) {
    data class ColorPair(val backgroundColor: String, val foregroundColor: String? = null)
}
