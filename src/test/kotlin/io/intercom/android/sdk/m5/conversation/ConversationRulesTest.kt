/*
 * Unit checks for three pieces of the conversation screen: code token colouring, the Fin streaming
 * state holder, and search matching. There is no runner annotation, and no server is involved.
 * Each test drives one piece directly and asserts its output.
 */
package io.intercom.android.sdk.m5.conversation

import androidx.compose.ui.graphics.Color
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.data.ParsedNexusEvent
import io.intercom.android.sdk.m5.conversation.search.ConversationSearchMatcher
import io.intercom.android.sdk.m5.conversation.streaming.FinStreamingStateHolder
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.models.StreamingPart
import io.intercom.android.sdk.survey.block.toSyntaxHighlightedHtml
import io.intercom.android.sdk.ui.theme.intercomLightColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConversationRulesTest {
    @Test
    fun syntaxHighlightingMapsTokenClassesToColours() {
        val syntax = intercomLightColors().syntax
        val html = "<span class=\"k\">val</span> x = <span class=\"hljs mi\">4</span> <span class=\"zz\">y</span>"
            .toSyntaxHighlightedHtml(syntax, Color.Black)
        // Token class k maps to one colour, and a class list holding mi maps to another. The
        // unknown class zz falls back to the passed default, Black, written as #000000.
        assertEquals(
            "<font color=\"#D73A49\">val</font> x = <font color=\"#165FC6\">4</font> <font color=\"#000000\">y</font>",
            html,
        )
    }

    @Test
    fun olderStreamingDeltasAreDroppedAndACommittedAnswerGoesIdle() {
        val holder = FinStreamingStateHolder()
        fun delta(index: Int, text: String) = ParsedNexusEvent.ConversationNexusEvent.FinStreaming("c", "u1", index, listOf(Block(text = text)))
        holder.onStreamingDelta(delta(2, "Hello wor"), StreamingPart())
        // The delta with index 1 arrives after index 2 and must not overwrite the newer text, so
        // the shown text stays Hello wor.
        holder.onStreamingDelta(delta(1, "Hel"), StreamingPart())
        assertEquals("Hello wor", (holder.state.value as StreamingMessageState.Streaming).blocks[0].text)

        // Committing u1, the uuid the deltas carry, ends streaming. A later delta for that uuid,
        // even with the higher index 3, leaves the state Idle.
        holder.onCommittedPartUuids(setOf("u1"))
        assertEquals(StreamingMessageState.Idle, holder.state.value)
        holder.onStreamingDelta(delta(3, "Hello world"), StreamingPart())
        assertEquals(StreamingMessageState.Idle, holder.state.value)
    }

    @Test
    fun matcherFoldsCaseAndWhitespace() {
        val text = "Exports  are\nINCLUDED"
        // Matching ignores case, so exports finds the range 0 until 7 in Exports.
        assertEquals(listOf(0 until 7), ConversationSearchMatcher.findOccurrences(text, "exports"))
        // The query's single space matches both the double space and the newline in the text,
        // giving exactly one match.
        assertEquals(1, ConversationSearchMatcher.findOccurrences(text, "are included").size)
        // The text holds several e letters, yet this one-letter query returns an empty list.
        assertTrue(ConversationSearchMatcher.findOccurrences(text, "e").isEmpty())
    }
}
