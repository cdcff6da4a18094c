/*
 * Supplies Compose colours: fixed greys, plus header and action colours read from the app config's
 * customization on each access. Fixed fallbacks apply when the SDK is not initialised or a field
 * is absent. The composable wrapper applies the default MaterialTheme to its content.
 */
package io.intercom.android.sdk.m5

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.models.CustomizationModel
import io.intercom.android.sdk.utilities.toComposeColor

object IntercomTheme {

    internal val Black95 = "#F2F2F2".toComposeColor()
    internal val Black45 = "#737373".toComposeColor()
    internal val Black10 = "#1A1A1A".toComposeColor()
    internal val GrayLightest = "#F1F1F1".toComposeColor()

    /**
     * Recomputed on every read, so it follows the current config; a missing header and a null
     * backgroundColor both give the same fixed colour.
     */
    internal val Header: Color
        get() {
            val customization = customization()
            val header = customization?.header
            return if (header == null) {
                "#FF6061EC".toComposeColor()
            } else {
                (header.backgroundColor ?: "#FF6061EC").toComposeColor()
            }
        }

    internal val OnHeader: Color
        get() {
            val customization = customization()
            val header = customization?.header
            return if (header == null) {
                "#FFFFFFFF".toComposeColor()
            } else {
                (header.foregroundColor ?: "#FFFFFFFF").toComposeColor()
            }
        }

    /**
     * An actionContrastWhite background wins when present; otherwise the action background is
     * used, and a missing customization or action gives a fixed fallback.
     */
    internal val ColorOnWhite: Color
        get() {
            val customization = customization()
            val actionContrastWhite = customization?.actionContrastWhite?.backgroundColor
            if (actionContrastWhite != null) {
                return actionContrastWhite.toComposeColor()
            }

            val action = customization?.action
            return if (customization == null || action == null) {
                "#00000000".toComposeColor()
            } else {
                action.backgroundColor.toComposeColor()
            }
        }

    // Customization from the app config, or null while the SDK is not initialised.
    private fun customization(): CustomizationModel? =
        if (Injector.isNotInitialised()) {
            null
        } else {
            // A null configModules makes the whole chain null, so every colour getter uses its
            // fallback.
            Injector.get().appConfigProvider.get().configModules?.customization
        }
}

@Composable
fun IntercomTheme(content: @Composable () -> Unit) {
    // No colours are passed, so MaterialTheme keeps its defaults.
    MaterialTheme(content = content)
}
