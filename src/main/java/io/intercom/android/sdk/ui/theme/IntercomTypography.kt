/*
 * Defines the SDK's four text styles and a static composition local whose default builds them;
 * callers read them through IntercomTheme.typography.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal data class IntercomTypography(
    val type01: TextStyle,
    val type04: TextStyle,
    val type04Point5: TextStyle,
    val type05: TextStyle,
)

/**
 * type01 is the 32sp semibold heading with a 48sp line height; the other three share an 18sp line
 * height and step down from 14sp to 12sp.
 */
internal fun intercomTypography(): IntercomTypography = IntercomTypography(
    type01 = TextStyle(fontSize = 32.sp, lineHeight = 48.sp, fontWeight = FontWeight.SemiBold),
    type04 = TextStyle(fontSize = 14.sp, lineHeight = 18.sp),
    type04Point5 = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    type05 = TextStyle(fontSize = 12.sp, lineHeight = 18.sp),
)

internal val LocalIntercomTypography = staticCompositionLocalOf { intercomTypography() }
