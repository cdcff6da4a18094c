/*
 * Rewrites highlighter span markup into font-color tags, so a renderer that understands font
 * colors can show highlighted code. Each matching opening span's class list is checked token by
 * token against a fixed role table, and closing tags are swapped afterwards by plain text
 * replacement.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.intercom.android.sdk.ui.theme.IntercomSyntaxColors

/**
 * Captures the whole class attribute, which may hold several space-separated tokens. Spans with
 * other attributes or a different quoting style do not match and are left as they are.
 */
private val OPENING_SPAN = Regex("""<span class="([^"]*)">""")
private const val CLOSING_SPAN = "</span>"
private const val CLOSING_FONT = "</font>"

/**
 * Turns highlighted `<span class="...">` tags into `<font color="...">` tags, coloring each span
 * by the first of its class tokens that maps to a syntax color, or by [defaultTextColor] otherwise.
 */
internal fun String.toSyntaxHighlightedHtml(
    syntax: IntercomSyntaxColors,
    defaultTextColor: Color,
): String {
    val withFontOpenings = OPENING_SPAN.replace(this) { match ->
        val color = resolveTokenColor(match.groupValues[1], syntax, defaultTextColor)
        """<font color="${color.toHtmlHex()}">"""
    }
    // Runs after the openings are rewritten and replaces every closing span textually, whether or
    // not its opening tag matched the pattern.
    return withFontOpenings.replace(CLOSING_SPAN, CLOSING_FONT)
}

private fun resolveTokenColor(
    classAttribute: String,
    syntax: IntercomSyntaxColors,
    defaultTextColor: Color,
): Color {
    // Tokens are tried in order and the first known one wins. For example, class "err k" gives the
    // keyword color because "err" has no entry. Doubled spaces yield empty tokens, which map to
    // null and are skipped.
    for (token in classAttribute.split(' ')) {
        val color = roleColorFor(token, syntax)
        if (color != null) return color
    }
    return defaultTextColor
}

/**
 * Returns null for unknown tokens so the caller moves on to later tokens.
 */
private fun roleColorFor(
    token: String,
    syntax: IntercomSyntaxColors,
): Color? = when (token) {
    "k" -> syntax.keyword
    "kc" -> syntax.keyword
    "kd" -> syntax.keyword
    "kn" -> syntax.keyword
    "kp" -> syntax.keyword
    "kr" -> syntax.keyword
    "kt" -> syntax.keyword
    "ow" -> syntax.keyword
    "bp" -> syntax.function
    "nb" -> syntax.function
    "fm" -> syntax.function
    "m" -> syntax.number
    "il" -> syntax.number
    "mb" -> syntax.number
    "mf" -> syntax.number
    "mh" -> syntax.number
    "mi" -> syntax.number
    "mo" -> syntax.number
    "nt" -> syntax.tag
    "na" -> syntax.string
    "nc" -> syntax.function
    "nf" -> syntax.function
    "o" -> syntax.operator
    "p" -> syntax.operator
    "cp" -> syntax.comment
    "s" -> syntax.string
    "s1" -> syntax.string
    "s2" -> syntax.string
    "sa" -> syntax.string
    "sb" -> syntax.string
    "sc" -> syntax.string
    "sd" -> syntax.string
    "se" -> syntax.string
    "sh" -> syntax.string
    "si" -> syntax.string
    "sr" -> syntax.string
    "ss" -> syntax.string
    "sx" -> syntax.string
    "dl" -> syntax.string
    "c" -> syntax.comment
    "c1" -> syntax.comment
    "ch" -> syntax.comment
    "cm" -> syntax.comment
    "cs" -> syntax.comment
    "cpf" -> syntax.comment
    else -> null
}

/**
 * Masks off alpha so only RGB is written as six uppercase hex digits. For example, opaque red
 * 0xFFFF0000 becomes #FF0000.
 */
private fun Color.toHtmlHex(): String = "#%06X".format(this.toArgb() and 0x00FFFFFF)
