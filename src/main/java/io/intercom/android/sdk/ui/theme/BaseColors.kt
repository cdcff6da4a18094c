/*
 * Defines fixed Compose colors in three groups: deprecated legacy shades, the NewColorScheme
 * palette that replaces them, and paired FileType shades. Every value is a constant built when its
 * object is first accessed, with no mutable state.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.ui.graphics.Color

internal object BaseColors {
    /**
     * This is the only top-level color without a deprecation notice, so callers can use it without
     * a warning.
     */
    val Fallback: Color = Color(0xFF6061EC)

    @Deprecated("Use colors from NewColorScheme")
    val Black: Color = Color(0xFF000000)

    @Deprecated("Use colors from NewColorScheme")
    val Black10 = Color(0xFF1A1A1A)

    @Deprecated("Use colors from NewColorScheme")
    val Black70 = Color(0xFFB3B3B3)

    @Deprecated("Use colors from NewColorScheme")
    val Black90 = Color(0xFFE6E6E6)

    @Deprecated("Use colors from NewColorScheme")
    val Black95 = Color(0xFFF2F2F2)

    @Deprecated("Use colors from NewColorScheme")
    val Red = Color(0xFFDB0629)

    @Deprecated("Use colors from NewColorScheme")
    val Blue = Color(0xFF3465F6)

    @Deprecated("Use colors from NewColorScheme")
    val GreenLighter20 = Color(0xFF17CF58)

    /**
     * Gray steps run from Gray950 (0xFF090E15), the darkest, to Gray25 (0xFFFAFAFA), the lightest.
     * The other hues follow the same numeric scale.
     */
    object NewColorScheme {
        val Gray950 = Color(0xFF090E15)
        val Gray900 = Color(0xFF14161A)
        val Gray850 = Color(0xFF2B2D31)
        val Gray700 = Color(0xFF404245)
        val Gray500 = Color(0xFF6C6F74)
        val Gray400 = Color(0xFFA0A2A6)
        val Gray200 = Color(0xFFE5E5E5)
        val Gray100 = Color(0xFFF5F5F5)
        val Gray50 = Color(0xFFF7F7F7)
        val Gray25 = Color(0xFFFAFAFA)
        val White = Color(0xFFFFFFFF)
        val Red75 = Color(0xFFFF7B72)
        val Red100 = Color(0xFFF98686)
        val Red400 = Color(0xFFD73A49)
        val Red500 = Color(0xFFDF2020)
        val Red600 = Color(0xFFB21A1A)
        val Green50 = Color(0xFFB4EFB3)
        val Green75 = Color(0xFF7EE787)
        val Green100 = Color(0xFF69CC66)
        val Green400 = Color(0xFF22863A)
        val Green500 = Color(0xFF2BA329)
        val Green600 = Color(0xFF158613)
        val Green700 = Color(0xFF117010)
        val Yellow50 = Color(0xFFFEE79A)
        val Yellow400 = Color(0xFFFFFF00)
        val Yellow800 = Color(0xFF7B6622)
        val Orange300 = Color(0xFFFF9632)
        val Blue100 = Color(0xFFAFC8F2)
        val Blue300 = Color(0xFF60A5FA)
        val Blue500 = Color(0xFF165FC6)
        val Blue950 = Color(0xFF032F62)
        val Purple100 = Color(0xFFD2A8FF)
        val Purple500 = Color(0xFF6F42C1)
    }

    /**
     * There are eight hues here. Each has a darker 600 shade (700 for green) and a lighter 400
     * shade. The count matches the eight fields of IntercomFileTypeColors.
     */
    object FileType {
        val Red600 = Color(0xFFDC2626)
        val Red400 = Color(0xFFF87171)

        val Green700 = Color(0xFF15803D)
        val Green400 = Color(0xFF4ADE80)

        val Blue600 = Color(0xFF2563EB)
        /**
         * This has the same value as NewColorScheme.Blue300.
         */
        val Blue400 = Color(0xFF60A5FA)

        val Violet600 = Color(0xFF7C3AED)
        val Violet400 = Color(0xFFA78BFA)

        val Pink600 = Color(0xFFDB2777)
        val Pink400 = Color(0xFFF472B6)

        val Orange600 = Color(0xFFEA580C)
        val Orange400 = Color(0xFFFB923C)

        val Teal600 = Color(0xFF0D9488)
        val Teal400 = Color(0xFF2DD4BF)

        val Slate600 = Color(0xFF525866)
        val Slate400 = Color(0xFFA1A5AD)
    }
}
