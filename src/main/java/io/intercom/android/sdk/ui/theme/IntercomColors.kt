/*
 * Defines the colour tree the SDK's Compose UI reads: small grouped classes for text and icon
 * colours, the IntercomColors record that nests them with the other groups, and one light palette
 * built from NewColorScheme and BaseColors. A static composition local carries the palette, and
 * its default lambda builds the light palette, so readers get it even without a provider. Because
 * the local is static, providing a different IntercomColors recomposes the whole subtree under the
 * provider, not only the composables that read it.
 */
package io.intercom.android.sdk.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import io.intercom.android.sdk.ui.theme.BaseColors.NewColorScheme

/**
 * Default is for body text and muted for secondary text; the light palette uses Gray950 and
 * Gray500.
 */
internal data class IntercomTextColors(
    val default: Color,
    val muted: Color,
)

internal data class IntercomIconColors(
    val muted: Color,
)

/**
 * Every colour the SDK's components read through IntercomTheme.colors.
 */
internal data class IntercomColors(
    val action: Color,
    val onAction: Color,
    val actionContentColor: Color,
    val actionContrastWhite: Color,
    val background: Color,
    val base: IntercomBaseColors,
    val border: IntercomBorderColors,
    val bubbleBackground: Color,
    val container: IntercomContainerColors,
    val descriptionText: Color,
    val error: Color,
    val icon: IntercomIconColors,
    val primaryText: Color,
    val search: IntercomSearchColors,
    val specialNoticeBackground: Color,
    val specialNoticeBorder: Color,
    val syntax: IntercomSyntaxColors,
    val text: IntercomTextColors,
)

/**
 * Builds a new palette on each call. Three of the four action slots take BaseColors.Fallback,
 * while onAction is white. primaryText, text.default and search.highlightText all share Gray950.
 */
internal fun intercomLightColors(): IntercomColors = IntercomColors(
    action = BaseColors.Fallback,
    onAction = NewColorScheme.White,
    actionContentColor = BaseColors.Fallback,
    actionContrastWhite = BaseColors.Fallback,
    background = NewColorScheme.White,
    base = IntercomBaseColors(base = NewColorScheme.White, input = NewColorScheme.Gray50, inputAlt = NewColorScheme.Gray100),
    border = IntercomBorderColors(neutral = NewColorScheme.Gray200, emphasis = NewColorScheme.Gray400),
    bubbleBackground = NewColorScheme.Gray100,
    container = IntercomContainerColors(
        neutral = NewColorScheme.Gray50,
        emphasis = NewColorScheme.Gray100,
        alt = NewColorScheme.Gray25,
        red = NewColorScheme.Red100,
        blue = NewColorScheme.Blue100,
        green = NewColorScheme.Green50,
        black = NewColorScheme.Gray900,
        codeBlock = NewColorScheme.Gray50,
    ),
    descriptionText = NewColorScheme.Gray500,
    error = NewColorScheme.Red500,
    icon = IntercomIconColors(muted = NewColorScheme.Gray500),
    primaryText = NewColorScheme.Gray950,
    search = IntercomSearchColors(
        highlight = NewColorScheme.Yellow50,
        highlightActive = NewColorScheme.Orange300,
        highlightText = NewColorScheme.Gray950,
    ),
    specialNoticeBackground = NewColorScheme.Gray50,
    specialNoticeBorder = NewColorScheme.Gray200,
    syntax = IntercomSyntaxColors(
        keyword = NewColorScheme.Red400,
        string = NewColorScheme.Blue950,
        number = NewColorScheme.Blue500,
        comment = NewColorScheme.Gray500,
        function = NewColorScheme.Purple500,
        tag = NewColorScheme.Green400,
        operator = NewColorScheme.Red400,
    ),
    text = IntercomTextColors(default = NewColorScheme.Gray950, muted = NewColorScheme.Gray500),
)

/**
 * Read through IntercomTheme.colors; with no provider above the reader, this default lambda
 * supplies the light palette.
 */
internal val LocalIntercomColors = staticCompositionLocalOf { intercomLightColors() }
