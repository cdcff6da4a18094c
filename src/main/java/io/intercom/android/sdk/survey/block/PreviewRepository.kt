/*
 * Supplies fixed CODE blocks for previews, each covering a different case: plain code,
 * pre-highlighted HTML, many lines, an empty middle line with a trailing newline, and one very
 * long line.
 */
package io.intercom.android.sdk.survey.block

import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * Code blocks for the previews.
 */
internal object PreviewRepository {
    private fun code(text: String, highlightedHtml: String = "") = Block(type = BlockType.CODE, text = text, highlightedHtml = highlightedHtml)

    fun codeBlock(): Block = code("fun greet(name: String) {\n    println(\"Hello, \$name\")\n}")

    fun highlightedCodeBlock(): Block = code(
        "val x = 42",
        "<span class=\"k\">val</span> x = <span class=\"mi\">42</span>",
    )

    /**
     * (1..60) gives 60 lines joined by newlines, with no trailing one.
     */
    fun longCodeBlock(): Block = code((1..60).joinToString("\n") { "println(\"line $it\")" })

    fun newlineDelimitedCodeBlock(): Block = code("first line\n\nthird line\n")

    fun wideCodeBlock(): Block = code("val message = \"" + "a very long line ".repeat(12) + "\"")
}
